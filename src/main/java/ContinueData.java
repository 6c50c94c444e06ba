/**
* Stores details for the current profile.
*/
public final class ContinueData extends SaveBuffer
{
  /** The selected profile*/
  String
    profileName = "default",
    profileTeam = "default";

  /** Profile code */
  String profileCode;

  /** Saved values */
  int
    savedScoreA = 0,
    savedScoreB = 0,
    savedLevel = 0,
    savedRound = 0,
    savedTimer = 0,
    savedFlags = 0;

  /**
  * Public constructor.
  */
  public ContinueData()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "gameContinue";
//#enddebug
//#enddebug
  }

  /**
  * Save game
  */
  public final void save()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "save";
//#enddebug
//#enddebug
    beginSave("CONT");

    // This write order must match the read order in load(). Reordering makes existing records read
    // into the wrong fields.
    addString(profileName);
    addString(profileTeam);
    addString(profileCode);

    addInteger(savedScoreA);
    addInteger(savedScoreB);
    addInteger(savedLevel);
    addInteger(savedRound);
    addInteger(savedTimer);
    addInteger(savedFlags);

    doSave();
  }

  /**
  * Load game
  */
  public final void load()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "load";
//#enddebug
//#enddebug

    beginLoad("CONT");
    // With no "CONT" record, every field keeps its current value and endLoad is skipped.
    if (slot == -1)
      return;

    profileName = getString();
    profileTeam = getString();
    profileCode = getString();

    savedScoreA = getInteger();
    savedScoreB = getInteger();
    savedLevel = getInteger();
    savedRound = getInteger();
    savedTimer = getInteger();
    savedFlags = getInteger();

    endLoad();
  }
}
