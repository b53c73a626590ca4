/*
 * Four process-wide boolean flags, each with a static setter and getter. Because the fields are
 * static, a value set anywhere is seen by every caller until it is set again, and each flag reads
 * false until first set.
 */
package app.recorddata;

public class RecordFlags {

    private static boolean flagThree;
    private static boolean flagTwo;
    private static boolean flagOne;
    private static boolean flagFour;

    public static void setFlagThree(boolean installingV1000){
        flagThree = installingV1000;
    }
    public static boolean getFlagThree(){
        return flagThree;
    }
    public static void setFlagTwo(boolean installingV0159){
        flagTwo = installingV0159;
    }
    public static boolean getFlagTwo(){
        return flagTwo;
    }
    public static void setFlagOne(boolean installingV0143){
        flagOne = installingV0143;
    }
    public static boolean getFlagOne(){
        return flagOne;
    }
    public static void setFlagFour(boolean installingV0141){
        flagFour = installingV0141;
    }
    public static boolean getFlagFour(){
        return flagFour;
    }
}
