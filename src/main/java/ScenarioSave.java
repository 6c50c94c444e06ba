/**
 * Keeps one integer, scenarioIndex, under the "SEN" key through SaveBuffer. Construction loads it
 * and keeps the default 0 when beginLoad leaves slot at -1; save writes the current value back.
 */
public final class ScenarioSave extends SaveBuffer {
    public int scenarioIndex = 0;

    public ScenarioSave() {
        LoadingScreen.lastMethod = "scenario";
        load();
    }
    
    public final void save() {
        LoadingScreen.lastMethod = "save";
        beginSave( "SEN" );        
        addInteger( scenarioIndex );
        doSave();
    }
    
    private void load() {
        LoadingScreen.lastMethod = "load";
        beginLoad( "SEN" );
        
        if ( slot == -1 )  {
            return;
        }
        
        scenarioIndex = getInteger();
        endLoad();
    }
}
