package hlx.ui.mapseed;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the seed list: the seeds, where the next page starts and whether there is one.
 */
public class SeedListInfo extends BaseResponse {

    public int start;
    public int more;
    public List<MapSeedList.SeedInfo> seedList = new ArrayList<MapSeedList.SeedInfo>();
}
