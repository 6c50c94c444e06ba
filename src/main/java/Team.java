import java.util.Random;

/**
 * A club: name, ids, squad, price, savings and stadium.
 * stats: [6] rival id, [10] global id (given in creation order), [11]/[12] manager name indices.
 * players[i]: [0] first name, [1] surname, [2] position, [3] skill 0..10, [4] status, [5] stat.
 */
public final class Team {
    /**
     * Indexed by division 0..3: the price in millions at row 0, and the drop in millions for each
     * row below it.
     */
    static final int[] TOP_PRICE = {100, 75, 50, 25}, PRICE_STEP = {4, 2, 2, 1};
    static final String[] DESCRIPTIONS = {"Strugglers", "Modest", "Steady", "Ambitious", "Strong", "Elite"};
    static int nextId;
    static Random random = new Random();

    String name, stadiumName;
    byte[] stats = new byte[13];
    /** Table columns: [0] points, [1] goal difference, [2] played. */
    int[] ratings = new int[3];
    byte[][] players;
    int price, savings, capacity, strength, morale;
    byte[] standLevels = new byte[4];
    int primaryColor, secondaryColor;

    public Team(String name, int squadSize, byte strIndex) {
        this.name = name;
        strength = strIndex;
        // Ids come from one counter shared by all clubs and are stored in a byte, so after 127
        // they turn negative.
        stats[10] = (byte) nextId++;
        stats[11] = (byte) (random.nextInt() & 31);
        stats[12] = (byte) (random.nextInt() & 31);
        players = new byte[squadSize][6];
        for (int i = 0; i < squadSize; i++) {
            players[i][0] = (byte) (random.nextInt() & 31);
            players[i][1] = (byte) (random.nextInt() & 31);
            // Players 0 and 11 get position 0. For the rest, i%11 of 1-3 gives 1, 4-7 gives 2 and
            // 8-10 gives 3.
            players[i][2] = (byte) (i == 0 || i == 11 ? 0 : 1 + (i % 11) / 4);
            // nextInt() % 3 is -2..2, so skill is strength/10 plus or minus up to 2, held to
            // 0..10.
            players[i][3] = (byte) Math.min(10, Math.max(0, strength / 10 + random.nextInt() % 3));
            players[i][5] = (byte) (random.nextInt() & 15);
        }
    }

    /** Restarts the ids, so the next set of clubs is numbered from 0 again. */
    static void resetAll() {
        nextId = 0;
    }

    static int getStars(byte[] player) {
        return player[3];
    }

    int getStars() {
        return Math.min(10, Math.max(0, strength / 10));
    }

    /** Prices the club from its division, its row in the table and a bonus. */
    void setPosition(int division, int row, int modifier) {
        // For example, division 1, row 3, bonus 2 gives (75 - 2*3) * 1000000 + 200000 = 69200000.
        price = (TOP_PRICE[division] - PRICE_STEP[division] * row) * 1000000 + modifier * 100000;
    }

    int getPlayerCount() {
        return players.length;
    }

    String getDescription() {
        // Maps stars 0..10 onto the six descriptions. For example, 7 stars gives 7*5/10 = 3,
        // "Ambitious".
        return DESCRIPTIONS[getStars() * (DESCRIPTIONS.length - 1) / 10];
    }

    int getValue() {
        return price + savings;
    }

    String getName() {
        return stadiumName;
    }

    int getCapacity() {
        int seats = 0;
        for (int i = 0; i < standLevels.length; i++) {
            seats += getStandCapacity(i, 0);
        }
        return seats;
    }

    int rank(int opponentId) {
        // Morale counts twice, and facing the rival held in stats[6] adds 5.
        return strength + morale * 2 + (opponentId == stats[6] ? 5 : 0);
    }

    /** A league result: points, goal difference, played, and morale within -4..4. */
    void addResult(int goalDifference) {
        ratings[0] += goalDifference > 0 ? 3 : goalDifference == 0 ? 1 : 0;
        ratings[1] += goalDifference;
        ratings[2]++;
        morale = Math.max(-4, Math.min(4, morale + (goalDifference > 0 ? 1 : goalDifference < 0 ? -1 : 0)));
    }

    int getId() {
        return stats[10];
    }

    int getStrength() {
        return strength;
    }

    int getMorale() {
        return morale;
    }

    /** All four stands at the top level. */
    boolean isFullyUpgraded() {
        for (int i = 0; i < standLevels.length; i++) {
            if (standLevels[i] != 2) {
                return false;
            }
        }
        return true;
    }

    /** Seats of a stand now (extra 0) or after one more level (extra 1); a level adds half the base seats. */
    int getStandCapacity(int stand, int extra) {
        // A negative level has no seats now, but with extra 1 it is priced like level 0 plus one
        // level.
        if (standLevels[stand] < 0 && extra == 0) {
            return 0;
        }
        // For example, capacity 8000 gives 2000 seats per stand at level 0, 3000 at level 1 and
        // 4000 at level 2.
        return capacity / 4 * (2 + Math.max(0, standLevels[stand]) + extra) / 2;
    }
}
