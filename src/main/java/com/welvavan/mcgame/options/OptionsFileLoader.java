/*
 * Reads the game's options text file from external storage and walks its lines, logging what it
 * finds. dumpOptionsContaining is the entry point: it loads the file through FileUtil, and only
 * when the whole text contains the given parameter does it split it into lines. Lines containing
 * the parameter have their index noted, and every other line goes to updateOptionItem, which tests
 * for a key:value shape. Afterwards the OptionEntry items held in a local list are formatted into
 * a text buffer that starts with a newline, and the buffer is logged.
 */
package com.welvavan.mcgame.options;

import android.os.Environment;

import com.welvavan.mcgame.FileUtil;
import com.welvavan.mcsdk.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OptionsFileLoader {

    public static final String CUSTOM_IMAGE_PATH = "games/com.mojang/minecraftpe/custom.png";

    public static final String OPTIONS_FILE_PATH = "games/com.mojang/minecraftpe/options.txt";
    private static DTGameOptions gameOptions;

    private static final String TAG = "OptionsV0161";


    /**
     * A compile-time constant, so setting it false lets the compiler drop every `if(true ==
     * DEBUG)` block.
     */
    private static final boolean DEBUG = true;

    /**
     * Key and value of one option line; the fields are package-private and are read directly when
     * the buffer is formatted.
     */
    public static class OptionEntry {
        public OptionEntry(String input_attr, String input_val){
            key = input_attr;
            value = input_val;
        }
        String key;
        String value;
    }


    /**
     * Returns true only when the line splits on ':' into exactly two parts, as "gfx_fancy:1" does.
     * "a:b:c" gives three parts, and "a:" or "" gives one because String.split drops trailing
     * empty strings, so all of these return false. inputIndex is used only in the log lines.
     */
    private static boolean updateOptionItem(int inputIndex, List<OptionEntry> inputServerItemList, String inputServerRecordLine) {

        String[] sourceStrArray = inputServerRecordLine.split(":");
        if(sourceStrArray.length == 2) {
            //(1)DebugPrint - Option Item
            if(true == DEBUG){
                Logger.verbose("TAG", "DTPrint updateOptionItem len [%d] ======> [%d] \n", inputIndex, sourceStrArray.length);
                for(int i = 0; i < sourceStrArray.length; i++){
                    Logger.verbose("TAG", "DTPrint updateOptionItem [%d][%d] => [%s] \n", inputIndex, i,  sourceStrArray[i]);
                }
            }

            return true;
        }

        return false;
    }


    public static boolean dumpOptionsContaining(String inputAutoloadParam, int inputVal) {
        try {
            // The path is resolved under the external storage root, and a missing file skips all
            // work and returns false.
            File localFile = new File(Environment.getExternalStorageDirectory(), OPTIONS_FILE_PATH);
            if (localFile.exists()) {
                String serverFilePath = localFile.getPath();

                // The line count only sets the list's initial capacity.
                int _tmpServerCount = FileUtil.getLineCount(serverFilePath);
                Logger.verbose("TAG", "DTPrint loadServer [%s][%d] \n", serverFilePath, _tmpServerCount);

                List<OptionEntry> mServerItemList = new ArrayList<OptionEntry>(_tmpServerCount);

                String fileContext = FileUtil.readText(serverFilePath);
                Logger.verbose("TAG", "DTPrint loadServer fileContext1 [%s] \n", fileContext);

                // The whole text is tested first: if the parameter appears nowhere, the lines are
                // never split and the buffer ends up holding just the leading newline.
                boolean bContainAutoLoadLevelFlag = fileContext.contains(inputAutoloadParam);

                StringBuffer sServerTextBuffer = new StringBuffer();

                int hlx_record_server = 0;
                int record_index_count = 1;

                if (bContainAutoLoadLevelFlag) {
                    // Splits on "\n" only, so with "\r\n" endings each line keeps a trailing "\r",
                    // which stays in the value part.
                    String[] sourceStrArray = fileContext.split("\n");

                    for (int i = 0; i < sourceStrArray.length; i++) {
                        if(true == DEBUG){
                            Logger.verbose("TAG", "DTPrint load [%d] => [%s] \n", i, sourceStrArray[i]);
                        }

                        boolean bContainAutoloadLevel = sourceStrArray[i].contains(inputAutoloadParam);
                        if (bContainAutoloadLevel) {
                            hlx_record_server = i;
                            if(true == DEBUG){
                                Logger.verbose("TAG", "DTPrint find index is [%d] \n", hlx_record_server);
                            }
                        } else {
                            // record_index_count starts at 1 and rises only for accepted lines.
                            // With lines "a:1", "bad" and "b:2", the calls receive 1, 2 and 2.
                            if(true == updateOptionItem(record_index_count, mServerItemList, sourceStrArray[i])) {
                                record_index_count++;
                            }
                        }
                    }
                }
                sServerTextBuffer.append("\n");

                // Each non-null entry is written as key:value plus a newline.
                for(OptionEntry _tmpServerItem : mServerItemList) {
                    if(_tmpServerItem != null) {
                        if (true == DEBUG) {
                            Logger.verbose("TAG", "DTPrint _tmpServerItem is [%s:%s] \n", _tmpServerItem.key, _tmpServerItem.value);
                        }
                        sServerTextBuffer.append(String.format("%s:%s", 
                            _tmpServerItem.key, _tmpServerItem.value));
                        sServerTextBuffer.append("\n");
                    }
                }

                if (true == DEBUG) {
                    Logger.verbose("TAG", "DTPrint sServerTextBuffer is [%s] \n", sServerTextBuffer);
                }
                // True means only that the file existed and was read, whether or not the parameter
                // was found.
                return true;
            }
        } catch(Exception e){
            // Any exception is printed, and the method falls through to return false.
            e.printStackTrace();
        }


        return false;
    }


}
