package fi.selbenix.books;

import java.util.List;
import java.util.Map;

/**
 * Same dispatch by $r8$classId. Case 0 calls onAdPositionsParsed with the stored map, list and
 * exception.
 */
public final /* synthetic */ class AdPlacementsDownloader$$ExternalSyntheticLambda1 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Map f$1;
    public final /* synthetic */ List f$2;
    public final /* synthetic */ Object f$3;

    public /* synthetic */ AdPlacementsDownloader$$ExternalSyntheticLambda1(AdPlacementsDownloader adPlacementsDownloader, Map map, List list, Exception exc) {
        this.$r8$classId = 0;
        this.f$0 = adPlacementsDownloader;
        this.f$1 = map;
        this.f$2 = list;
        this.f$3 = exc;
    }

    /**
     * Fields are assigned in a different order from the parameters, but run() passes the list and
     * map back in this constructor's order.
     */
    public /* synthetic */ AdPlacementsDownloader$$ExternalSyntheticLambda1(ReadingPositionPersister readingPositionPersister, List list, Map map, ReadStoredPositionsCallback readStoredPositionsCallback) {
        this.$r8$classId = 1;
        this.f$0 = readingPositionPersister;
        this.f$2 = list;
        this.f$1 = map;
        this.f$3 = readStoredPositionsCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                ((AdPlacementsDownloader) this.f$0).onAdPositionsParsed(this.f$1, this.f$2, (Exception) this.f$3);
                return;
            default:
                ((ReadingPositionPersister) this.f$0).readStoredPositions(this.f$2, (ReadStoredPositionsCallback) this.f$3);
                return;
        }
    }
}
