package com.ixdanix.spilsdk.models.playerdata.gamestate;

/**
 * A gamestate is a general way to save arbitrary blocks of data,
 * typically a JSON string, together with its access level.
 */
public class GameState {
    
    private String access;
    private String data;
    
    /**
     * The access level is fixed at construction. The data stays null until setData is called.
     */
    public GameState(String access){
        this.access = access;
    }
    
    @Override
    public GameState clone(){
        GameState s = new GameState(this.access);
        s.setData(data);
        return s;
    }

    public String getAccess(){
        return access;
    }
    
    public String getData(){
        return data;
    }
    
    public void setAccess(String access){
        this.access = access;
    }
    
    public void setData(String data){
        this.data = data;
    }
   
}
