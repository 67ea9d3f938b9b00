package fi.selbenix.swiper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Translates between swiper indexes, which count the ad pages, and origin indexes of the content
 * pages, given the swiper indexes taken by ads. With ads at 1 and 3, content page 2 is at swiper
 * index 4.
 */
public class SwiperIndexMangler {
    private final List<Integer> mSortedIndexes;

    public SwiperIndexMangler(Set<Integer> adIndexes) {
        mSortedIndexes = new ArrayList<>(adIndexes);
        Collections.sort(mSortedIndexes);
    }

    public List<Integer> getSortedIndexes() {
        return new ArrayList<>(mSortedIndexes);
    }

    public List<Integer> getReverseSortedIndexes() {
        final List<Integer> indexes = getSortedIndexes();
        Collections.reverse(indexes);
        return indexes;
    }

    /** Whether an ad takes the swiper index. */
    public boolean isOverridden(int swiperIndex) {
        return mSortedIndexes.contains(swiperIndex);
    }

    /** The content page at the swiper index; for an ad, the content page after it. */
    public int originIndex(int swiperIndex) {
        int origin = swiperIndex;
        for (int adIndex : mSortedIndexes) {
            if (adIndex < swiperIndex) {
                origin--;
            }
        }
        return origin;
    }

    /** The swiper index of the content page. */
    public int swiperIndex(int originIndex) {
        int index = originIndex;
        for (int adIndex : mSortedIndexes) {
            if (adIndex <= index) {
                index++;
            }
        }
        return index;
    }
}
