/*
 * Builds the season's competitions from two bundled resource files and supplies starting team
 * lists for them. loadCompetitions reads rule records from compRules.txt. A record with a negative
 * field 2 and an id other than 7 becomes a ruled competition, seeded with the sorted stats[10]
 * values of one league's clubs. A run of consecutive records sharing an id becomes one group
 * competition. It then calls loadFixes, which fills the fixtures of those same objects in creation
 * order from fix.txt. The stream fields are shared by both loaders and cleared when they finish,
 * and getInitialTeams works on its own from game.rowHeights.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

public final class CompetitionSetup {

    BitDecoder game;
    InputStream stream = null;
    DataInputStream dataStream = null;
    Random random = new Random();
    /**
     * Holds at most four competitions made from single records; ruledCount is both the next free
     * slot and the index of the league whose clubs seed it.
     */
    Competition[] ruledComps = new Competition[4];
    /**
     * Holds at most six competitions, each made from an unbroken run of records with the same id.
     */
    Competition[] groupComps = new Competition[6];
    int ruledCount = 0;
    int groupCount = 0;
    int spareIndex = 0;

    public CompetitionSetup(BitDecoder game) {
        // Each method first stores a tag in LoadingScreen.lastMethod.
        LoadingScreen.lastMethod = "cmCompCtr";
        this.game = game;
    }

    /* splits a '|' separated record into its 14 fields */
    private static String[] splitFields(String str) {
        LoadingScreen.lastMethod = "splitCompData";
        String[] one = new String[14];
        int i = 0;
        int loc = 0;
        int last = 0;
        // Every field, the last one included, must be followed by '|': with a separator missing,
        // indexOf returns -1 and substring throws.
        for (int n = 0; n < 14; n++) {
            loc = str.indexOf('|', last);
            one[i] = str.substring(last, loc);
            last = loc + 1;
            i++;
        }

        return one;
    }

    public final void loadCompetitions(FinanceData finance) {
        LoadingScreen.lastMethod = "initComps";
        int i, id = 0;
        boolean go = true;
        int numRules = 0;

        stream = GraphicsUtil.getResourceStream("/commonFiles/compRules.txt", this);
        dataStream = new DataInputStream(stream);

        // The table has 27 rows, so at most 27 records can come before the '#' line; any read or
        // indexing exception lands in the empty catch below, keeping numRules at the records
        // stored so far.
        String[][] rules = new String[27][14];

        try {
            do {
                // The raw line goes into column 0 first, then the whole row is replaced by its 14
                // split fields; reading stops at a line that is exactly "#".
                if ((rules[numRules][0] = dataStream.readUTF()).compareTo("#") == 0) {
                    go = false;
                } else {
                    rules[numRules] = splitFields(rules[numRules][0]);
                    numRules++;
                }
            } while (go);
            dataStream.close();
        } catch (Exception ex) {
        }

        for (i = 0; i < numRules; i++) {
            /* single rule: negative value in field 2 and an id other than 7 */
            if ((Integer.parseInt(rules[i][2]) < 0)
                    && rules[i][5].compareTo("7") != 0) {
                byte[] ruleData = buildRules(rules, i, i + 1);
                byte[] days;
                (days = new byte[1])[0] = (byte) Integer.parseInt(rules[i][2]);
                id = Integer.parseInt(rules[i][5]);
                // The league is chosen by ruledCount, not by the record, so the n-th single record
                // in the file is paired with league n.
                short[] clubs = new short[finance.leagues[ruledCount].teams.length];
                /* read value 10 of each club in the matching division */
                for (int c = 0; c < clubs.length; c++) {
                    clubs[c] = (short) finance.leagues[ruledCount].teams[c].stats[10];
                }
                /* finally, sort the damn thing */
                boolean sort = true;
                // Full passes repeat until one makes no swap, leaving clubs in ascending order.
                while (sort) {
                    sort = false;
                    for (int c = 0; c < clubs.length - 1; c++) {
                        if (clubs[c] > clubs[c + 1]) {
                            short a = clubs[c];
                            clubs[c] = clubs[c + 1];
                            clubs[c + 1] = a;
                            sort = true;
                        }
                    }
                }

                String testa = "";
                for (int test = 0; test < clubs.length; test++) {
                    testa += clubs[test];
                }

                // Each ruled competition gets a one-byte schedule holding its negative field 2 and
                // is initialised at once; group competitions are not.
                ruledComps[ruledCount] = new Competition(game, this, days, ruleData, id, clubs);
                ruledComps[ruledCount].initialise();
                ruledCount++;
            } else {
                id = Integer.parseInt(rules[i][5]);
                int next = i;
                /* find the last of the following rules that share this id */
                for (int z = i + 1; z < numRules; z++) {
                    if (Integer.parseInt(rules[z][5]) == id) {
                        next = z;
                    } else {
                        // Setting z past numRules ends the scan at the first record with a
                        // different id. Example: ids 3,3,3,5 starting at i = 0 give next = 2.
                        z = numRules + 1;
                    }
                }
                // Field 2 of each record in the run becomes one byte of repeats, three bytes for
                // the example run.
                byte[] repeats = new byte[next - i + 1];
                for (int n = i; n <= next; n++) {
                    repeats[n - i] = (byte) Integer.parseInt(rules[n][2]);
                }

                byte[] ruleData = buildRules(rules, i, next + 1);

                groupComps[groupCount] = new Competition(game, this, repeats, ruleData, id, null);
                // The first repeats[0] entries of teamOrder get the identity order 0, 1, 2 and so
                // on.
                for (int z = 0; z < repeats[0]; z++) {
                    groupComps[groupCount].teamOrder[z] = (short) z;
                }
                groupCount++;
                // Jumping to next skips the grouped records; the loop's increment then moves to
                // the first record after the run.
                i = next;
            }
        }
        dataStream = null;
        stream = null;
        // loadFixes writes into ruledComps and groupComps, so it must run after both are filled.
        loadFixes();
    }

    /**
     * Packs fields 7 to 13 of each record in [first, last) into one byte; only seven of the eight
     * slots are filled, so the lowest bit of every byte is 0.
     */
    private static byte[] buildRules(String[][] rules, int first, int last) {
        LoadingScreen.lastMethod = "getRulesFromCompData";
        int len = last - first;
        int[][] ruleBits = new int[len][8];
        byte[] ret = new byte[len];

        for (int n = 0; n < len; n++) {
            for (int k = 7; k < 14; k++) {
                int m = k - 7;
                ruleBits[n][m] = Integer.parseInt(rules[n + first][k]);
            }
        }
        for (int n = 0; n < len; n++) {
            ret[n] = encodeBits(ruleBits[n], 0);
        }

        return ret;
    }

    private void loadFixes() {
        LoadingScreen.lastMethod = "setUpCompetitions";
        int i, ruleI, groupI;
        int numTeams;
        boolean cont = true;
        ruleI = groupI = 0;

        try {
            // fix.txt holds blocks of a count followed by that many fixture values, first for
            // ruled competitions ending at -999, then for group competitions ending at 999; blocks
            // go to competitions in creation order.
            stream = GraphicsUtil.getResourceStream("/commonFiles/fix.txt", this);
            dataStream = new DataInputStream(stream);

            do {
                numTeams = dataStream.readInt();

                if (numTeams != -999) {
                    for (i = 0; i < numTeams; i++) {
                        ruledComps[ruleI].fixtures[i] = (short) dataStream.readInt();
                    }
                    ruleI++;
                } else {
                    cont = false;
                }
            } while (cont);

            cont = true;

            do {
                numTeams = dataStream.readInt();

                if (numTeams != 999) {
                    for (i = 0; i < numTeams; i++) {
                        groupComps[groupI].fixtures[i] = (short) dataStream.readInt();
                    }
                    groupI++;
                } else {
                    cont = false;
                }
            } while (cont);

            dataStream.close();
            dataStream = null;
            stream = null;
        } catch (Exception e) {
        }
    }

    private static byte encodeBits(int[] ruleBits, int readFrom) {
        LoadingScreen.lastMethod = "encode8";
        byte ret = new Integer(ruleBits[readFrom]).byteValue();
        // Each of the next seven values is added after shifting the running byte left by one,
        // making the values bits from most to least significant. Example: 1,0,1,1,0,0,1,0 gives
        // 10110010, which as a signed byte is -78.
        for (int i = readFrom + 1; i < 8 + readFrom; i++) {
            ret = (byte) (new Integer(ret << 1).byteValue() + new Integer(ruleBits[i]).byteValue());
        }

        return ret;
    }

    /* builds the initial team list for a competition id */
    public final short[] getInitialTeams(int id) {
        LoadingScreen.lastMethod = "getInitialTeams";
        short[] ret = null;
        // Ids 0 to 3 get consecutive indices that start after all rows of lower ids. With
        // rowHeights 20 and 24, id 1 yields 20 to 43.
        if (id >= 0 && id < 4) {
            short[] comp = new short[game.rowHeights[id]];
            int s = 0;
            int off = 0;
            if (id > 0) {
                for (int i = 0; i < id; i++) {
                    off += game.rowHeights[i];
                }
            }
            for (int i = 0; i < game.rowHeights[id]; i++) {
                comp[i] = (short) (s + off);

                s++;
            }
            return comp;
        } else if (id == 5
                || id == 6) {
            // Ids 5 and 6 get 32 entries: every index of row 0 first, then distinct random indices
            // from row 1. This needs rowHeights[0] at most 32 and rowHeights[1] at least the
            // remaining slots.
            short[] comp = new short[32];
            int off = 0;
            int count = 0;
            for (int i = count; i < game.rowHeights[0]; i++) {
                comp[i] = (short) i;
                count++;
            }
            for (int i = count; i < 32; i++) {
                // Math.abs covers the negative remainders nextInt() % n can give, and adding
                // rowHeights[0] moves the pick into row 1's index range.
                comp[i] = (short) (Math.abs(random.nextInt() % game.rowHeights[1]) + game.rowHeights[0]);
                for (int j = count; j < i; j++) {
                    if (comp[j] == comp[i]) {
                        // A duplicate steps i back so the slot is drawn again; only entries from
                        // count on are checked, since row 0 indices are never drawn.
                        i--;
                        break;
                    }
                }
            }
            boolean hasTeam = false;
            for (int i = 0; i < 32; i++) {
                if (comp[i] == game.playerTeam) {
                    hasTeam = true;
                }
            }
            // If the player's team was not picked, it replaces the last entry.
            if (!hasTeam) {
                comp[31] = game.playerTeam;
            }
            return comp;
        } else if (id == 4 || id == 8 || id == 9) {
            // Ids 4, 8 and 9 get four zeroed entries; any other id returns null.
            ret = new short[4];
        }

        return ret;
    }}
