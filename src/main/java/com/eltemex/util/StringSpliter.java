/*
 * Splits a string on a delimiter into a linked list of pieces built once in the constructor, then
 * hands the pieces out in order through hasMore and next; refresh rewinds to the first piece.
 */
package com.eltemex.util;

public class StringSpliter {

    private class StrBlock{
        String str;
        StrBlock next;

        /**
         * Linking onto the previous block is how the constructor appends to the tail.
         */
        StrBlock(StrBlock s){
            if(s!=null) s.next=this;
        }
    }

    StrBlock bgStr=null;
    StrBlock lastStr=null;
    StrBlock point=null;

    public StringSpliter(String source,String flag){
        int idx=-1;

        // A null source leaves no blocks, so hasMore is false at once.
        if(source==null) return;

        idx=source.indexOf(flag);
        bgStr=new StrBlock(null);
        // Empty pieces are kept: "a,,b" split on "," gives "a", "", "b".
        if(idx!=-1){
            String tmp=source.substring(0,idx);
            bgStr.str=tmp;
            lastStr=bgStr;
            int nIdx=-1;
            while(idx>-1){
                idx+=flag.length();
                nIdx=source.indexOf(flag,idx);
                if(nIdx>-1) tmp=source.substring(idx,nIdx);
                else tmp=source.substring(idx);
                lastStr=new StrBlock(lastStr);
                lastStr.str=tmp;
                idx=nIdx;
            }
        }
        else{
            bgStr.str=source;
            lastStr=bgStr;
        }
        point=bgStr;
    }
    public boolean hasMore(){
        if(point==null) return false;
        return true;
    }

    /**
     * Check hasMore first, since point is null after the last piece.
     */
    public String next(){
        String str=point.str;
        point=point.next;
        return str;
    }

    public void refresh(){
        point=bgStr;
    }
}
