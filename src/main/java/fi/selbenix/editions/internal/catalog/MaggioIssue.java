/*
 * Pairs the feed data of an issue with its state on this device. Instances are never changed: the
 * catalog replaces an issue with the copy made by withOnDiskState. Most getters read straight from
 * the RemoteIssue, and the date is parsed again from its text on every call.
 */
package fi.selbenix.editions.internal.catalog;

import fi.selbenix.common.DateFormatProvider;
import fi.selbenix.editions.internal.model.RemoteIssue;

import java.util.Date;
import java.util.UUID;

/**
 * An issue of the catalog with its state on this device.
 */
public class MaggioIssue implements CatalogEntry {
    /**
     * The feed data; all copies share this same object.
     */
    private final RemoteIssue mRemoteIssue;
    private final boolean mOnDisk;
    private final boolean mReadyToBePreparedForPresentation;
    /**
     * When the issue was last processed, or null when it is not on disk.
     */
    private final Date mMarkProcessed;

    /**
     * @param markProcessed When the issue was last processed on disk, or null when it is not on
     * disk.
     */
    public MaggioIssue(RemoteIssue remoteIssue, boolean onDisk, boolean readyToBePreparedForPresentation, Date markProcessed) {
        mRemoteIssue = remoteIssue;
        mOnDisk = onDisk;
        mReadyToBePreparedForPresentation = readyToBePreparedForPresentation;
        mMarkProcessed = markProcessed;
    }

    /**
     * The same issue with another on-disk state.
     */
    public MaggioIssue withOnDiskState(boolean onDisk, boolean readyToBePreparedForPresentation, Date markProcessed) {
        // Keeps the same RemoteIssue and replaces only the three on-disk values.
        return new MaggioIssue(mRemoteIssue, onDisk, readyToBePreparedForPresentation, markProcessed);
    }

    @Override
    public UUID getUuid() {
        // Comes from the RemoteIssue getter, while the other values below read its fields
        // directly.
        return mRemoteIssue.getUuid();
    }

    @Override
    public String getProductTag() {
        return mRemoteIssue.productTag;
    }

    @Override
    public Date getDate() {
        // Parsed anew from publishedAt on each call and never cached.
        return DateFormatProvider.INSTANCE.parseWithTimeZone(mRemoteIssue.publishedAt);
    }

    @Override
    public boolean isAvailableFree() {
        return mRemoteIssue.isAvailableFree;
    }

    public boolean isOnDisk() {
        return mOnDisk;
    }

    public boolean isReadyToBePreparedForPresentation() {
        return mReadyToBePreparedForPresentation;
    }

    public Date getMarkProcessed() {
        return mMarkProcessed;
    }

    public RemoteIssue getRemoteIssue() {
        return mRemoteIssue;
    }

    public String getName() {
        return mRemoteIssue.name;
    }

    public String getProductName() {
        return mRemoteIssue.productName;
    }

    public String getProduct() {
        return mRemoteIssue.product;
    }

    public String getOrganizationTag() {
        return mRemoteIssue.organizationTag;
    }

    public String getCoverImageUrl() {
        return mRemoteIssue.coverImageUrl;
    }

    public int getPackageVersion() {
        return mRemoteIssue.packageVersion;
    }

    public int getMetadataVersion() {
        return mRemoteIssue.metadataVersion;
    }
}
