package tw.com.sylenia.gonews.util;

import java.util.ArrayList;

import tw.com.sylenia.gonews.vo.FeelScaleVO;

public class PercentUtil {

    /**
     * Percent of feelSum for each feeling, one decimal, at index feelingId - 1 (feelings 1..6).
     */
    public static float[] getFeelScaleArray(int feelSum, ArrayList<FeelScaleVO> feelScales) {
        float[] percents = new float[6];
        if (feelSum <= 0 || feelScales == null) return percents;
        for (FeelScaleVO scale : feelScales)
            percents[scale.getFeelingId() - 1] = Math.round(scale.getCount() * 1000f / feelSum) / 10f;
        return percents;
    }
}
