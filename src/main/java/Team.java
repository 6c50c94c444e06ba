/**
 * A club: name, ids, squad, price, savings and stadium.
 */
public final class Team {
    String name;
    byte[] stats = new byte[13];
    int[] ratings = new int[3];
    byte[][] players;
    int price, savings;
    byte[] standLevels = new byte[4];
    int primaryColor, secondaryColor;

    public Team(String name, int squadSize, byte strIndex) {
        this.name = name;
        players = new byte[squadSize][6];
    }

    static void resetAll() {
    }

    static int getStars(byte[] player) {
        return 0;
    }

    int getStars() {
        return 0;
    }

    void setPosition(int division, int row, int modifier) {
    }

    int getPlayerCount() {
        return players.length;
    }

    String getDescription() {
        return "";
    }

    int getValue() {
        return price;
    }

    String getName() {
        return name;
    }

    int getCapacity() {
        return 0;
    }

    int rank(int opponentId) {
        return 0;
    }

    int getId() {
        return stats[10];
    }

    int getStrength() {
        return 0;
    }

    int getMorale() {
        return 0;
    }

    boolean isFullyUpgraded() {
        return false;
    }

    int getStandCapacity(int stand, int extra) {
        return 0;
    }
}
