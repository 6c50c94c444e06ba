/*
 * Draws the match panel along the bottom of the game screen: a tiled strip, a title bar, a
 * rotating statistics line, one row per team with its score, and a list of messages stacked upward
 * from newest to oldest. reset() prepares a round: it picks the pre-match text, works out the
 * attendance figure, clears the team pair and scores, and zeroes the statistics. While teamScores
 * is null, paint() shows the pre-match text. Once teamScores holds scores, paint() builds the team
 * pair on first use, and update() then begins changing the figures. addScore() and addCard() push
 * a line to the top of the list and restart its reveal animation. endRound() needs the team pair
 * from paint(); it builds the result text and switches paint() to the result box.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Provides a scoreboard and match commentary to the in game screen.
*/
public final class ScorePanel
{
  public FinanceData finance;
  public StringList messages;
  public GameScreen screen;
  /**
   * scrollOffset is how many pixels of the newest message paint() has revealed; scrollTimer is the
   * number of paint() calls to wait before revealing starts.
   */
  public int panelTop, panelGap, margin, lineSpacing, scrollOffset, scrollTimer, wWidth, baseY;
  GameSettings settings;
  public Image topImage, blueBar, goldBar;

  Team[] teams;
  String statusText, stadiumName, headline, labelHome, labelDraw, labelGoals,
          labelPossession, labelShots, labelPasses;
  String[] labels;
  boolean roundOver = false;
  MessageBox2 resultBox;
  StringList resultText;
  Image kickOffImage2;

  /**
   * tickCounter is decremented on every update() and fires when it reads 0: the first refresh
   * comes on the 201st call, and each later one comes 151 calls after the previous one.
   */
  int cardWidth = 0, badgeWidth = 0, tickCounter = 200, tickReset = 150;
  /**
   * Four rows of home/away pairs, column 0 for home and column 1 for away. update() shows row 0
   * after labelGoals, row 1 after labelPossession, row 2 after labelShots and row 3 after
   * labelPasses.
   */
  int[][] stats;
  /**
   * lastScores holds the goals seen on the previous update(); scoreFlash counts down from 200
   * after a side's goals change.
   */
  int[] lastScores, scoreFlash;
  byte[] teamScores;
  boolean specialRound;

  /**
  * Create the scoreboard.
  * @param pFinance The finance data holding the teams
  * @param rel_globals The global settings
  * @param pScrs The game screen
  * @param bkground The image tiled along the bottom of the panel
  */
  public ScorePanel(
    FinanceData pFinance,
    GameSettings rel_globals,
    GameScreen pScrs,
    Image bkground)
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "Scores";
//#enddebug
//#enddebug

    StringList lsts =
    GraphicsUtil.loadLines("/commonFiles/extScores.txt", this);
    // Label indices used here: 0 to 5 are the statistics labels, 6 is the title bar, 7 and 8 are
    // pre-match texts, 9 goes to the result box and 10 is appended to the result heading, so the
    // file needs at least 11 lines.
    labels = new String[lsts.length()];
    for (int i = 0; i < labels.length; i ++)
      labels[i] = lsts.get(i);

    labelHome = labels[0];
    labelDraw = labels[1];
    labelGoals = labels[2];
    labelPossession = labels[3];
    labelShots= labels[4];
    labelPasses = labels[5];

    finance = pFinance;
    messages = new StringList();
    screen = pScrs;

    settings = rel_globals;

    // The message area takes six text lines; panelGap is the screen height left above it, less the
    // screen's bottom inset.
    panelTop = settings.font.lineHeight * 6;
    panelGap = rel_globals.screenHeight - panelTop;
    panelGap -= screen.bottomInset;

    margin = 5;
    topImage = bkground;
    blueBar = ImageLoader.loadImage("/gameRunning/blueBar.png");
    goldBar = ImageLoader.loadImage("/gameRunning/goldBar.png");
    kickOffImage2 = ImageLoader.loadImage("/gameRunning/kickOff.png");
    lineSpacing = settings.font.lineHeight + margin;

    // Only the first line is kept, as the headline that reset() places in the message list.
    StringList lst = GraphicsUtil.loadLines("/commonFiles/Scores.txt", this);
    headline = lst.get(0);
    lst.get(1);
    baseY = screen.screenHeight - screen.backgroundImage.getHeight();
    // badgeWidth fits a three-digit score; wWidth is both the reveal step and the right-hand
    // margin used while scrolling.
    badgeWidth = settings.font.measureWidth("100");
    wWidth = settings.font.measureWidth("W");
  }

  /**
  * Update method
  */
  public final void update()
  {
    int index, value;

//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "pgl";
//#enddebug
//#enddebug

    if ((tickCounter--) == 0 && !roundOver)
    {
      tickCounter = tickReset;
      if (teams != null)
      {
        // nextInt() % 2 gives -1, 0 or 1, so the possession swing is 0, 1 or 2 points; it is
        // negated when teams[0] ranks teams[1] lower than teams[1] ranks teams[0].
        value = (1 + screen.settings.random.nextInt() % 2);

        if (teams[0].rank(
             teams[1].getId()) <
             teams[1].rank(
               teams[0].getId()))
          value *= -1;

        // The row 0 figure never falls below the real goals on the scoreboard.
        if (teamScores[FinanceData.HOME_GOALS] > stats[0][0])
          stats[0][0] = teamScores[FinanceData.HOME_GOALS];
        if (teamScores[FinanceData.AWAY_GOALS] > stats[0][1])
          stats[0][1] = teamScores[FinanceData.AWAY_GOALS];

        Random val;
        // About one call in five, a new time-seeded generator lets each side gain 0 or 1 more, but
        // only while the two figures together are under 15.
        if ((val = new Random(System.currentTimeMillis())).nextInt() % 5 == 0)
          if (stats[0][0] + stats[0][1] < 15)
          {
            stats[0][0] += Math.abs(screen.settings.random.nextInt() % 2);
            stats[0][1] += Math.abs(screen.settings.random.nextInt() % 2);
          }

        // Keeps home possession within 0 to 100; for example, at 99 a swing of 2 would give 101,
        // so the swing becomes 0. Because home gains exactly what away loses, the pair keeps the
        // 50/50 total set by reset().
        if (stats[1][0] + value < 0 || stats[1][0] + value > 100)
          value = 0;
        stats[1][0] += value;
        stats[1][1] -= value;

        stats[2][0] += Math.abs(screen.settings.random.nextInt() % 2);
        stats[2][1] += Math.abs(screen.settings.random.nextInt() % 2);

        // abs(nextInt() % 12) lies between 0 and 11, and dividing by 10 gives 1 only for 10 or 11,
        // so each side rises by one on about two ticks in twelve.
        stats[3][0] += Math.abs(screen.settings.random.nextInt() % 12) / 10;
        stats[3][1] += Math.abs(screen.settings.random.nextInt() % 12) / 10;
        // Negative values fall through to the default text
        value = screen.gameState.random.nextInt() % 5;
        // The default branch shows labelDraw with stadiumName, which reset() filled with the
        // formatted attendance.
        switch (value)
        {
          case 0:
            statusText = labelGoals + "H " + stats[0][0] + " |A " + stats[0][1];
            break;
          case 1:
            statusText = labelPossession + "H " + stats[1][0] + "% |A " + stats[1][1] + "%";
            break;
          case 2:
            statusText = labelPasses + "H " + stats[3][0] + " |A " + stats[3][1] + "";
            break;
          case 3:
            statusText = labelShots + "H " + stats[2][0] + " |A " + stats[2][1] + "";
            break;
          case 4:
            statusText = labelHome + teams[0].getName();
            break;
          default:
            statusText = labelDraw + stadiumName;
            break;
        }
      }
    }

    if (teamScores != null && lastScores != null)
    {
      // The else means that if both scores change in the same update, only the home score starts
      // flashing.
      if (lastScores[0] != teamScores[FinanceData.HOME_GOALS])  scoreFlash[0] = 200;
      else if (lastScores[1] != teamScores[FinanceData.AWAY_GOALS])  scoreFlash[1] = 200;

      lastScores[0] = teamScores[FinanceData.HOME_GOALS];
      lastScores[1] = teamScores[FinanceData.AWAY_GOALS];

      if (scoreFlash[0] != 0)
        scoreFlash[0]--;
      if (scoreFlash[1] != 0)
        scoreFlash[1]--;
    }
  }

  /**
  * Add a score line to the top of the message list.
  * @param rel_homeTeamId The ID of the first team shown
  * @param rel_awayTeamId The ID of the second team shown
  * @param rel_awayScore The score shown after the first team
  * @param rel_homeScore The score shown before the second team
  * @param teamWhoScored The team that scored
  */
  public final void addScore(byte rel_homeTeamId, byte rel_awayTeamId,
                       byte rel_awayScore, byte rel_homeScore, byte teamWhoScored)
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "addScore";
//#enddebug
//#enddebug
    // Composite score string
    String scoredBy = "";

    // This branch leaves scoredBy empty, so the line always starts with the first team's name.
    if (teamWhoScored == 0)
      scoredBy += "";

    // The line reads: first team name, rel_awayScore, a bar, rel_homeScore, second team name.
    scoredBy = scoredBy + finance.getTeam(rel_homeTeamId).name + " " +
               rel_awayScore + " | " + rel_homeScore + " " +
               finance.getTeam(rel_awayTeamId).name;

    // Add new score details at start of list so appears at top of panel
    messages.insertFirst(scoredBy);
    // Hiding the new line and delaying the reveal by lineHeight paint calls makes it slide in from
    // the left.
    scrollOffset = 0;
    scrollTimer = settings.font.lineHeight;
  }

  /**
  * Add a card for a random player of a random team into the list
  * @param state The game state holding the player names
  * @param teams The teams to choose from
  */
  public final void addCard(GameState2 state, Team[] teams)
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "addCard";
//#enddebug
//#enddebug

    Team cardTeam = teams[Math.abs(
                                      settings.random.nextInt() %
                                             teams.length)];

    // Precedence makes this abs((nextInt() % length) / 2), so only the first half of the roster is
    // picked; with 22 players the index runs from 0 to 10. Column 1 of the player entry indexes
    // state.awayNames.
    String name = state.awayNames.get(
                    cardTeam.players[
                               Math.abs(settings.random.nextInt() %
                                              cardTeam.players.length / 2)][1]);

    name = " " + name + " - " + cardTeam.name;

    // Mark card messages with the prefix character
    name = BitmapFont.COLOR_PREFIX + name;

    // Add new score details at start of list so appears at top of panel
    messages.insertFirst(name);
    scrollOffset = 0;
    scrollTimer = settings.font.lineHeight;
  }

  /**
  * Paint the Panel using coordinates relative to the Action Panel
  * @param g The graphics context in which to draw the scoreboard
  */
  public final void paint(Graphics g)
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "paint";
//#enddebug
//#enddebug

    // Scroll the newest message in
    if (scrollTimer != 0) scrollTimer--;
    else if (scrollOffset != settings.font.measureWidth(messages.get(0))
             && settings.random.nextInt() % 2 == 0)
    {
      // After the delay, on roughly half of the frames, one "W" width more is revealed, capped at
      // the message's full width.
      scrollOffset += settings.font.measureWidth("W");

      if (scrollOffset > settings.font.measureWidth(messages.get(0)))
        scrollOffset = settings.font.measureWidth(messages.get(0));
    }

    int fl;
    baseY = screen.screenHeight - screen.backgroundImage.getHeight();
    int y = baseY;

    if (roundOver)
    {
      // Long result texts are pushed down one line while painting, and the translation is undone
      // afterwards.
      if (resultBox.text.length() > 14)
        g.translate(0, settings.font.lineHeight);
      resultBox.paint(g);
      if (resultBox.text.length() > 14)
        g.translate(0, -settings.font.lineHeight);
    }
    else if (!roundOver)
    {
      // Parts stack upward from the screen bottom: each drawing is bottom-anchored at baseY, and
      // baseY is then raised by its height.
      for (int xx = 0; xx < screen.screenWidth; xx += topImage.getWidth())
        g.drawImage(topImage, xx, baseY, Graphics.LEFT | Graphics.BOTTOM);

      baseY -= topImage.getHeight();
      g.drawImage(blueBar, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
      baseY -= blueBar.getHeight()/2;
      settings.font.drawStringHeight(g, screen.screenWidth/2, baseY, labels[6], 1, 3);
      baseY -= blueBar.getHeight()/2;
      baseY -= blueBar.getHeight();

      if (teamScores == null)
      {
        // The box height fits every pre-match line; the lines are drawn from last to first, each
        // drawString returning lineHeight so the next line sits above.
        LeagueView.drawBlueBox(g, LeagueView.panelX,
                               baseY - (resultText.length() *
                                       (screen.settings.font.lineHeight) + 2),
                               LeagueView.panelRowWidth,
                               resultText.length()*(screen.settings.font.lineHeight+1));

        g.drawImage(kickOffImage2, LeagueView.panelRowWidth, baseY + LeagueView.boxImages[0][4].getHeight(),
                    Graphics.RIGHT | Graphics.BOTTOM);

        for (int i = resultText.length()-1; i >= 0; i--)
          baseY -= settings.font.drawString(
                      g, ((screen.screenWidth -
                           kickOffImage2.getWidth())/2), baseY,
                      resultText.get(i),
                      1, 2);
      }
      else
      {
        if (teams == null)
        {
          // The team pair, lastScores and scoreFlash are built on the first frame that has scores;
          // cardWidth is the wider team name plus 10 pixels.
          lastScores = new int[2];
          scoreFlash = new int[2];
          teams = new Team[2];
          teams[0] = screen.gameState.financeData.getTeam(
                       teamScores[FinanceData.HOME_TEAM_ID]);
          teams[1] = screen.gameState.financeData.getTeam(
                       teamScores[FinanceData.AWAY_TEAM_ID]);
          cardWidth = settings.font.measureWidth(teams[0].name);
          if (settings.font.measureWidth(teams[1].name) > cardWidth)
            cardWidth = settings.font.measureWidth(teams[1].name);
          statusText = labelHome + teams[0].getName();
          cardWidth += 10;
        }

        g.drawImage(goldBar, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
        baseY -= blueBar.getHeight()/2;

        settings.font.drawStringHeight(g, screen.screenWidth/2, baseY, statusText, 1, 3);
        baseY -= blueBar.getHeight()/2;

        // The i = 1 row is drawn first and the i = 0 row above it, since baseY rises after each
        // row.
        for (int i = 1; i != -1; i--)
        {
          // The clip trims the bar to the name column; the team that is standData gets the
          // highlight image instead.
          g.setClip(0, baseY - blueBar.getHeight(), cardWidth, blueBar.getHeight());

          if (teams[i] == screen.gameState.standData)
            g.drawImage(screen.highlightImage, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
          else
            g.drawImage(blueBar, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
          g.setClip(0,0,screen.screenWidth, screen.screenHeight);

          g.setColor(0xFFFFFF);
          g.fillRect(cardWidth, baseY - blueBar.getHeight(), badgeWidth, blueBar.getHeight());
          g.setColor(0x986A09);
          g.drawRect(cardWidth, baseY - blueBar.getHeight(), badgeWidth, blueBar.getHeight());

          baseY -= blueBar.getHeight()/2;
          settings.font.drawStringHeight(g, 5, baseY, teams[i].name, 0, 3);

          System.out.println(i + " " + scoreFlash[i]);

          // Blink the score for a while after it changed
          if (scoreFlash[i] == 0 || (scoreFlash[i] / 20) % 2 == 0)
          {
            // selectPalette swaps the glyphs with palette 0 and the second call swaps them back,
            // so the score is drawn with palette 0 and the font is restored; palette 0 must
            // already have been built.
            settings.font.selectPalette(0);
            settings.font.drawString(
              g,
              cardWidth + badgeWidth / 2,
              baseY,
              "" + teamScores[FinanceData.HOME_GOALS + (i * 2)],
              1, 3);
            settings.font.selectPalette(0);
          }

          baseY -= blueBar.getHeight()/2;
        }
      }

      // Loop through messages list and add to panel (from most recent to oldest entry)
      fl = panelGap + lineSpacing;
      // Messages run newest first, each one line higher, until the next line would pass above the
      // top of the panel.
      for (int i = 0; i < messages.length(); i++)
      {
        // Clipping to scrollOffset reveals the newest message from left to right.
        if (i == 0 && scrollOffset < settings.font.measureWidth(messages.get(0)))
          g.setClip(0, y - settings.font.lineHeight, scrollOffset, 100);

        // A leading '!' sets red and '$' sets yellow; the marker is stripped and the text is
        // indented by margin + 12.
        if (messages.get(i).charAt(0) == '!'
            || messages.get(i).charAt(0) == '$')
        {
          if (messages.get(i).charAt(0) == '!')
            g.setColor(0xFF0000);
          else
            g.setColor(0xFFff00);
          settings.font.drawText(g, margin + 12, y,
                        messages.get(i).substring(1), 0, 2);
        }
        else if (i == 0 && scrollOffset > settings.screenWidth - wWidth)
        {
          // Once the reveal passes screenWidth - wWidth, the newest line shifts left by the
          // excess; for example, with width 176, wWidth 8 and offset 200, it moves by -32.
          g.translate((settings.screenWidth-scrollOffset-wWidth), 0);
          settings.font.drawText(g, margin, y,
                        messages.get(i), 0, 2);
          g.translate(-(settings.screenWidth-scrollOffset-wWidth), 0);
        }
        else
        {
          settings.font.drawText(g, 1, y,
                        messages.get(i), 0, 2);
        }

        if (i == 0 && scrollOffset < settings.font.measureWidth(messages.get(0)))
          g.setClip(0, panelGap + lineSpacing - margin, settings.screenWidth-margin*2, panelTop - lineSpacing);

        g.setClip(0,0,settings.screenWidth,settings.screenHeight);
        y -= settings.font.lineHeight;

        // Don't paint off top of display!
        if (y < fl)
          break;
      }
    }

    g.setClip(0,0,settings.screenWidth,settings.screenHeight);
  }

  public final void reset()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "removeAll";
//#enddebug
//#enddebug

    specialRound = false;
    roundOver = false;

    // Pick the pre-match text for the match type
    String resStr;
    // Bit 1 or bit 8 of the team data selects pre-match text 7 or 8, wrapped to the width left of
    // the kick-off image; if neither bit is set, resultText keeps its earlier value.
    if (GameScreen.isSet(screen.gameState.teamData.getValue(), 1))
    {
      resStr = labels[7];
      resultText = GraphicsUtil.wrapText(
                     screen.settings.font, resStr,
                     screen.screenWidth - kickOffImage2.getWidth());
    }
    else if (GameScreen.isSet(screen.gameState.teamData.getValue(), 8))
    {
      resStr = labels[8];
      resultText = GraphicsUtil.wrapText(
                     screen.settings.font, resStr,
                     screen.screenWidth - kickOffImage2.getWidth());
    }

    // Attendance percent is (crowd value + 100) / 2; for example, a crowd value of 60 gives 80,
    // and with a capacity of 20000 that gives 16000.
    int maxAttendance = (GambleView.getCrowdValue(screen.gameState.matchData.firstRate) + 100) / 2;

    int p = (screen.gameState.standData.getCapacity()*maxAttendance)/100;
    stadiumName = GraphicsUtil.formatNumber(p);
    messages = new StringList();
    messages.add(headline);
    // Starting at the screen width rather than 0 shows the headline at once instead of sliding it
    // in.
    scrollOffset = settings.screenWidth;

    // Clearing both puts paint() back in pre-match mode and makes it rebuild the team pair once
    // scores arrive.
    teams = null;
    teamScores = null;

    // Statistics start at zero, with possession split 50/50.
    stats = new int[4][2];
    stats[1][0] = 50;
    stats[1][1] = 50;
  }

  public final void endRound()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "endGameRoundUp";
//#enddebug
//#enddebug
    if (roundOver)
      return;

    // Setting this first means that repeat calls return early and the result is built only once.
    roundOver = true;

    int pRef = 0;
    // pRef is the index of the side that is standData; homeScore holds that side's goals and
    // awayScore the other side's. teams must already exist, so paint() must have drawn scores.
    if (teams[1] == screen.gameState.standData)
      pRef = 1;

    byte homeScore = teamScores[FinanceData.HOME_GOALS+((pRef)%2)*2];
    byte awayScore = teamScores[FinanceData.HOME_GOALS+((pRef+1)%2)*2];
    String resultLine = teams[pRef].name + labels[10];

    String baseString = null;

    StringList res =
    GraphicsUtil.loadLines("/commonFiles/matchResult.txt", this);

    int i, resInd = 0;
    // Winning by three or more gives 4, any other win 3, losing by two or more 0, losing by one 1,
    // and a draw 2; for example, 4-1 gives 4 and 1-2 gives 1.
    if (homeScore > awayScore+2)
      resInd = 4;
    else if (homeScore > awayScore)
      resInd = 3;
    else if (homeScore < awayScore-1)
      resInd = 0;
    else if (homeScore < awayScore)
      resInd = 1;
    else
      resInd = 2;

    switch (resInd)
    {
      case 0:
        baseString = res.get(0);
        break;
      case 1:
        baseString = res.get(1);
        break;
      case 2:
        baseString = res.get(2);
        break;
      case 3:
        baseString = res.get(3);
        break;
      case 4:
        baseString = res.get(4);
        break;
    }

    i = 0;
    if (teams != null || specialRound ||
        teams[0].stats[6] !=
          teams[1].stats[10])
    {
      if (!specialRound || homeScore == awayScore)
      {
        // A coin flip chooses between the firstRate and thirdRate texts, and a rate of 0 or more
        // takes the higher index of each pair: losses use 5 to 8, a draw 9 or 10, and wins 11 to
        // 14.
        switch (resInd)
        {
          case 0:
          case 1:
            if (Math.abs(screen.gameState.random.nextInt()%2) == 0)
            {
              if (screen.gameState.matchData.firstRate >= 0)
              i = 6;
              else
                i = 5;
            }
            else
            {
              if (screen.gameState.matchData.thirdRate >= 0)
                i = 8;
              else
                i = 7;
            }
            break;
          case 2:
            if (screen.gameState.matchData.firstRate >= 0)
              i = 10;
            else
              i = 9;
            break;
          case 3:
          case 4:
            if (Math.abs(screen.gameState.random.nextInt()%2) == 0)
            {
              if (screen.gameState.matchData.firstRate >= 0)
                i = 12;
              else
                i = 11;
            }
            else
            {
              if (screen.gameState.matchData.thirdRate >= 0)
                i = 14;
              else
                i = 13;
            }
            break;
        }
      }
      else if (specialRound)
      {
        if (homeScore > awayScore)
          i = 15;
        else if (homeScore < awayScore)
          i = 16;
      }
    }

    // The outcome line and the comment line are joined by "++", so the file needs at least 17
    // lines.
    baseString = baseString + "++";
    String scored;
    baseString += res.get(i);

    // PLAYER_TEAM becomes the standData side's name and OPP_TEAM the other side's name.
    baseString = StringUtil.replace(baseString, "PLAYER_TEAM", teams[pRef%2].name);
    baseString = StringUtil.replace(baseString, "OPP_TEAM", teams[(pRef+1)%2].name);
    baseString = StringUtil.replace(baseString, "PLAYER_NAME", screen.gameState.matchData.name);
    scored = StringUtil.replace(baseString, "STADIUM_NAME", screen.gameState.standData.getName());

    // paint() shows resultBox from now on; resultText holds the same text wrapped to 18 units.
    resultBox = new MessageBox2(scored, labels[9], screen, kickOffImage2, false);
    resultText = GraphicsUtil.wrapText(settings.font, scored, GameScreen.unitSize * 18);
  }
}
