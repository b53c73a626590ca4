package com.welvavan.module.picture;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures, all of them and by folder. Bucket rows start at 1: row 0 of a bucket
 * list stands for all pictures.
 */
public class PictureInfo {

    private final List<PictureUnit> pictures = new ArrayList<PictureUnit>();
    private final Map<String, PictureBucket> buckets = new LinkedHashMap<String, PictureBucket>();

    public synchronized void addAll(List<PictureUnit> units) {
        for (PictureUnit unit : units) {
            pictures.add(unit);
            String folder = new File(unit.localPath).getParent();
            PictureBucket bucket = buckets.get(folder);
            if (bucket == null) {
                bucket = new PictureBucket();
                bucket.bucketId = folder == null ? 0 : folder.hashCode();
                bucket.bucketName = folder == null ? "" : new File(folder).getName();
                buckets.put(folder, bucket);
            }
            bucket.pictures.add(unit);
        }
    }

    public synchronized void clear() {
        pictures.clear();
        buckets.clear();
    }

    public synchronized boolean isEmpty() {
        return pictures.isEmpty();
    }

    public synchronized List<PictureUnit> getAllPictures() {
        return new ArrayList<PictureUnit>(pictures);
    }

    /** The folders plus the row of all pictures. */
    public synchronized int getBucketCount() {
        return buckets.size() + 1;
    }

    /** The folder of row position (1 and up). */
    public synchronized PictureBucket getBucketAt(int position) {
        return new ArrayList<PictureBucket>(buckets.values()).get(position - 1);
    }

    public synchronized PictureUnit getPicture(int index) {
        return pictures.get(index);
    }

    public synchronized int getSize() {
        return pictures.size();
    }
}
