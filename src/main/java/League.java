/**
 * Holds a league name and a team array sized by f; setTeam puts a new Team, built with 22, at slot
 * i.
 */
public final class League {

	public String leagueName;
	public int teamCount;
	public Team[] teams;

	public League(String name, int f,
			int rank, int numKeys) {
		LoadingScreen.lastMethod = "gameLeague";
		this.leagueName = name;
		this.teamCount = f;
		this.teams = new Team[this.teamCount];
	}

	public final void setTeam(int i, String name, byte strIndex) {
		LoadingScreen.lastMethod = "addTeam";
		this.teams[i] = new Team(name, 22, strIndex);
	}
}
