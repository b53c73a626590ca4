/*
 * Round-trips three paged list types through an Android Parcel and checks that their paging
 * fields, more and start, survive the trip. The written helper serializes a value and rewinds the
 * parcel, so each CREATOR reads from the beginning of the data.
 */
package com.welvavan.module;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.welvavan.module.profile.SpaceListResponse;
import com.welvavan.module.topic.TopicDarenRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hlx.module.resources.TopList;

@RunWith(RobolectricTestRunner.class)
public class PagedParcelableTest {

    @Test
    public void pagedListsKeepTheirPagingThroughAParcel() {
        // Reading an empty parcel is used here to get a blank instance to fill in.
        TopList top = TopList.CREATOR.createFromParcel(Parcel.obtain());
        top.more = 1;
        top.start = 20;
        TopList topBack = TopList.CREATOR.createFromParcel(written(top));
        assertEquals(1, topBack.more);
        assertEquals(20, topBack.start);

        SpaceListResponse spaces = SpaceListResponse.CREATOR.createFromParcel(Parcel.obtain());
        spaces.more = 1;
        spaces.start = 40;
        SpaceListResponse spacesBack = SpaceListResponse.CREATOR.createFromParcel(written(spaces));
        assertEquals(1, spacesBack.more);
        assertEquals(40, spacesBack.start);

        TopicDarenRank rank = new TopicDarenRank();
        rank.start = 60;
        assertEquals(60, TopicDarenRank.CREATOR.createFromParcel(written(rank)).start);
    }

    private static Parcel written(PagedParcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding, createFromParcel would start reading after the written data.
        parcel.setDataPosition(0);
        return parcel;
    }
}
