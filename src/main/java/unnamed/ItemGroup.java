package unnamed;

import java.util.ArrayList;

/**
 * A named list of LabelPair items. Only setName keeps its value; the index, title and description
 * setters discard theirs.
 */
public class ItemGroup {
    
    public String name;
    
    public ArrayList<LabelPair> items = new ArrayList<LabelPair>();
    
    public void setName(String name){
        this.name = name;
    }
    
    public void setIndex(int index){
        // ignored
    }
    
    public void setTitle(String title){
        // ignored
    }
    
    public void setDescription(String description){
        // ignored
    }
    
}
