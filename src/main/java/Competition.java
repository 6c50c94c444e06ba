/**
 * A league or cup: its clubs, fixtures and pairings per round.
 */
public final class Competition {
    short[] fixtures, teamOrder, clubs;
    byte[][][] pairs;
    byte[] stages, rules;
    int id;

    public Competition(BitDecoder manager, CompetitionSetup setup, byte[] stages, byte[] rules, int id, short[] clubs) {
        this.stages = stages;
        this.rules = rules;
        this.id = id;
        this.clubs = clubs;
        teamOrder = new short[clubs == null ? stages[0] : clubs.length];
        fixtures = new short[64];
    }

    final void initialise() {
    }
}
