/*
 * Holds one process-wide list of strings, created on the first getIntance call. setItems replaces
 * the contents, and getList returns that same list object, so later changes show through it.
 */
package com.brinoto.service;

import java.util.ArrayList;
import java.util.List;

public class MatchListController {
    
    private ArrayList<String> items = new ArrayList<String>();

    private MatchListController(){
        
    }
    
    private static MatchListController instance ;
    
    public static MatchListController getIntance(){
        if (instance == null){
            instance = new MatchListController();
        }
        return instance;
    }
    
    public void clearItems(){
        items.clear();
    }
    
    public List getList(){
        return items;
    }
    
    public void setItems(List<String> mitems){
        items.clear();
        // A null argument throws only after the old items have already been cleared.
        items.addAll(mitems);
    }

    
}
