/*
 * Keeps a fixed pool of import slots in one shared static list and finds entries either by path or
 * by tag index together with encoding. init must run first: on first use it fills the list with
 * capacity empty slots, and on later calls it blanks the existing slots in place. addItem claims
 * the first slot whose valid flag is false. The lookup and toggle methods skip slots that are not
 * valid, stop at the first match, and pass enable changes on to ScriptEngine using the entry's
 * name.
 */
package com.welvavan.mcjavascript;

import java.util.ArrayList;

public class ImportRegistry
{

    private static final String TAG = "mcjavascript/DTJSImport";
    private static final boolean DEBUG = false;

    /**
     * Set to true when a plain-encoded item is added; no shown code sets it back to false, and
     * init does not reset it.
     */
    private static boolean importExEnabled = false;
    private static int capacity = 200;
    /**
     * Stays empty until init runs, so addItem returns false before the first init.
     */
    public static ArrayList<ImportItem> items = new ArrayList<ImportItem>(capacity);

    public static boolean isImportExEnabled()
    {
        return importExEnabled;
    }

    private static void setImportExEnabled(boolean bImportExJSFlag)
    {
        importExEnabled = bImportExJSFlag;
    }

    public static void validateItems()
    {
        for (int i = 0; i < items.size(); i++)
        {
            ImportItem pTmpDTJSItem = items.get(i);
            if (true == pTmpDTJSItem.isValid())
            {
            }
        }
    }

    /**
     * Matches on both path and encoding. Enabling raises enable from 0 to 1 and leaves any other
     * value alone; disabling leaves enable unchanged and only clears selected.
     */
    public static void setItemEnabledByPath(String path, int in_encode, boolean in_bEnabled)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ImportItem pTmpDTJSItem = items.get(i);
            if (true == pTmpDTJSItem.isValid())
            {
                int cur_encode = pTmpDTJSItem.getEncode();
                String pTmpPath = pTmpDTJSItem.getPath();

                if ((pTmpPath.equals(path)) && (cur_encode == in_encode))
                {
                    String pTmpName = pTmpDTJSItem.getName();

                    if (true == in_bEnabled)
                    {
                        if (pTmpDTJSItem.getEnable() == 0)
                        {
                            pTmpDTJSItem.setEnable(1);
                        }
                    }
                    pTmpDTJSItem.setSelected(in_bEnabled);
                    // ScriptEngine is given the item's name, not its path, so for plain items only
                    // the short file name reaches it.
                    ScriptEngine.setScriptEnabled(pTmpName, in_bEnabled);
                    return;
                }
            }
        }
    }

    /**
     * Returns the selected flag of the first valid item with this tag and encoding, or false when
     * none matches.
     */
    public static boolean isItemEnabledByTag(int in_tagIdx, int in_encode)
    {
        boolean cur_enable = false;
        for (int i = 0; i < items.size(); i++)
        {
            ImportItem pTmpDTJSItem = items.get(i);
            if (true == pTmpDTJSItem.isValid())
            {
                int cur_tagIdx = pTmpDTJSItem.getTagIdx();
                int cur_encode = pTmpDTJSItem.getEncode();
                if ((cur_tagIdx == in_tagIdx) && (cur_encode == in_encode))
                {
                    cur_enable = pTmpDTJSItem.isSelected();
                    break;
                }
            }
        }
        return (cur_enable);
    }

    /**
     * Makes the same update as setItemEnabledByPath but finds the item by tag index and encoding;
     * if nothing matches, nothing changes.
     */
    public static void setItemEnabledByTag(int in_tagIdx, int in_encode, boolean in_bEnabled)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ImportItem pTmpDTJSItem = items.get(i);
            if (true == pTmpDTJSItem.isValid())
            {
                int cur_tagIdx = pTmpDTJSItem.getTagIdx();
                int cur_encode = pTmpDTJSItem.getEncode();
                String pTmpName = pTmpDTJSItem.getName();
                if ((cur_tagIdx == in_tagIdx) && (cur_encode == in_encode))
                {
                    if (true == in_bEnabled)
                    {
                        if (pTmpDTJSItem.getEnable() == 0)
                        {
                            pTmpDTJSItem.setEnable(1);
                        }
                    }
                    pTmpDTJSItem.setSelected(in_bEnabled);
                    ScriptEngine.setScriptEnabled(pTmpName, in_bEnabled);
                    return;
                }
            }
        }
    }

    /**
     * Returns false when every slot is already valid, for example after 200 adds with no init
     * between them, and also when init has not run.
     */
    public static boolean addItem(String in_path, int in_encode, int in_enable, int in_tagIdx)
    {
        boolean bAddOK = false;

        for (int i = 0; i < items.size(); i++)
        {
            ImportItem pTmpDTJSItem = items.get(i);
            if (false == pTmpDTJSItem.isValid())
            {
                if (in_encode == 0)
                {
                    setImportExEnabled(true);
                }
                // There is no duplicate check: adding the same path twice fills two slots, and the
                // lookups then act only on the one found first.
                pTmpDTJSItem.setup(in_path, in_encode, in_enable, true, in_tagIdx);
                bAddOK = true;
                break;
            }
        }
        return (bAddOK);
    }

    public static void init()
    {
        // A full list is reset in place so the existing ImportItem objects are kept. tagIdx is
        // left as it was, but setup overwrites it when the slot is reused.
        if (items.size() == capacity)
        {
            for (int i = 0; i < items.size(); i++)
            {
                ImportItem pTmpDTJSItem = items.get(i);
                pTmpDTJSItem.name = null;
                pTmpDTJSItem.path = null;
                pTmpDTJSItem.enable = 0;
                pTmpDTJSItem.encode = 0;
                pTmpDTJSItem.valid = false;
                pTmpDTJSItem.setSelected(false);
            }
        }
        else
        {
            // Any other size, including the empty list on first use, is rebuilt with capacity new
            // slots.
            items.clear();
            for (int i = 0; i < capacity; i++)
            {
                ImportItem pTmpDTJSItem = new ImportItem();
                items.add(pTmpDTJSItem);
            }
        }
    }
}
