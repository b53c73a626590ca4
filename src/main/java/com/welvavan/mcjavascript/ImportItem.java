/*
 * Holds one script import slot: a path, a display name derived from it, an encoding code, an
 * enable value, a tag index and two flags. A slot counts as in use only while valid is true. The
 * registry reuses pre-built empty slots by calling setup rather than constructing new ones.
 */
package com.welvavan.mcjavascript;

public class ImportItem
{
    /**
     * Codes for the encode field; setup treats ENCODE_PLAIN (0) specially when it derives the
     * name.
     */
    public static final int ENCODE_PLAIN = 0;
    public static final int ENCODE_SCRAMBLED = 1;
    public static final int ENCODE_ENCRYPTED = 2;
    String path;
    String name;
    int enable;
    int encode;
    int tagIdx;
    /**
     * valid marks a slot as occupied; selected records the last enable or disable request.
     */
    boolean valid;
    boolean selected;

    public ImportItem(String in_path, int in_encode, int in_enable)
    {
        path = in_path;
        // Keeps the text after the last backslash, so "a\\b.js" gives "b.js"; with no backslash
        // lastIndexOf returns -1 and the whole path becomes the name.
        name = path.substring(path.lastIndexOf("\\") + 1);
        System.out.println("fileName = " + name);

        encode = in_encode;
        enable = in_enable;
        // A slot built here stays free until valid is set to true.
        valid = false;
    }

    public ImportItem()
    {
        name = null;
        path = null;
        enable = 0;
        encode = 0;
        valid = false;
    }

    public void setup(String in_path, int in_encode, int in_enable, boolean in_valid, int in_tagIdx)
    {
        path = in_path;
        // Only plain-encoded entries get a short name, the text after the last '/', so
        // "scripts/x.js" gives "x.js"; every other encoding keeps the full path as its name.
        if (in_encode == 0)
        {
            name = path.substring(path.lastIndexOf("/") + 1);
            System.out.println("fileName = " + name);
        }
        else
        {
            name = in_path;
        }
        encode = in_encode;
        enable = in_enable;
        tagIdx = in_tagIdx;
        valid = in_valid;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getEncode()
    {
        return encode;
    }

    public void setEncode(int encode)
    {
        this.encode = encode;
    }

    public int getEnable()
    {
        return enable;
    }

    public void setEnable(int enable)
    {
        this.enable = enable;
    }

    public boolean isValid()
    {
        return valid;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public int getTagIdx()
    {
        return tagIdx;
    }

    public void setTagIdx(int tagIdx)
    {
        this.tagIdx = tagIdx;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean bEnabled)
    {
        selected = bEnabled;
    }

}
