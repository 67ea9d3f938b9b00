package fi.selbenix.books;

import fi.selbenix.common.Guid;

import java.util.List;
import java.util.Map;

/**
 * Runnable that forwards four stored arguments to one of two calls, chosen by $r8$classId.
 */
public final /* synthetic */ class AdPlacementsDownloader$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Object f$3;

    public /* synthetic */ AdPlacementsDownloader$$ExternalSyntheticLambda0(AdPlacementsDownloader adPlacementsDownloader, String str, Map map, List list) {
        this.$r8$classId = 0;
        this.f$0 = adPlacementsDownloader;
        this.f$1 = str;
        this.f$2 = map;
        this.f$3 = list;
    }

    public /* synthetic */ AdPlacementsDownloader$$ExternalSyntheticLambda0(ReadingPositionPersister readingPositionPersister, Guid guid, ReadStoredPositionCallback readStoredPositionCallback, PositionConverter positionConverter) {
        this.$r8$classId = 1;
        this.f$0 = readingPositionPersister;
        this.f$1 = guid;
        this.f$2 = readStoredPositionCallback;
        this.f$3 = positionConverter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            // Id 0 comes from the AdPlacementsDownloader constructor and runs parseAdInfoData on
            // whichever thread executes this runnable.
            case 0:
                ((AdPlacementsDownloader) this.f$0).parseAdInfoData((String) this.f$1, (Map) this.f$2, (List) this.f$3);
                return;
            // Any other id, only 1 here, comes from the ReadingPositionPersister constructor.
            default:
                ((ReadingPositionPersister) this.f$0).readStoredPosition((Guid) this.f$1, (PositionConverter) this.f$3, (ReadStoredPositionCallback) this.f$2);
                return;
        }
    }
}
