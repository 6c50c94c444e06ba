/**
* Utility methods
*/
public final class BitDecoder
{
  int[] rowHeights = { 20, 24, 24, 24};
  short[] buffer;
  CompetitionSetup setup;
  short count = 0;
  short playerTeam;

  BitDecoder(FinanceData fDat)
  {
    short[] ids = {0, 1, 2, 3};
    setup = new CompetitionSetup(this);
    setup.loadCompetitions(fDat);
    buffer = new short[32];
  }

  /**
  * Record the method name for debugging.
  */
  public static void markGroupIds()
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "setGroupIDs";
//#enddebug
//#enddebug
  }

  /**
  * Decode 8 bits into an integer array, most significant bit first.
  * @param value The byte to be decoded.
  */
  public static int[] decodeBits(byte value)
  {
//#mdebug debug
//#mdebug error
    LoadingScreen.lastMethod = "decode8";
//#enddebug
//#enddebug

    int[] bits = new int[8];
    // The mask starts at 0x80, so bits[0] holds the most significant bit. For example, 0x05
    // decodes to {0,0,0,0,0,1,0,1}.
    int testbit = 0x80;

    // Loop through bits 7..0
    for (int i=0; i<8; i++)
    {
      // The byte is sign-extended to int, but the mask never goes above 0x80, so negative bytes
      // decode correctly.
      if ((testbit & value) != 0) bits[i] = 1;
      else bits[i] = 0;
      testbit >>= 1;
    }
    return bits;
  }
}
