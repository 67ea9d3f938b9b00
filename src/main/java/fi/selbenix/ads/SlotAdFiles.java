/*
 * Stores the cached ad selector script, its etag and a state string as three files, with all disk
 * work on the background executor. Loads hand their results to a completion run on the main
 * executor. Saves are fire-and-forget and have no completion.
 */
package fi.selbenix.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.concurrent.Executor;

/* package */ class SlotAdFiles {

	public interface AdSelectorLoadCompletion {

		void onComplete(final @Nullable String adSelectorJavascript,
						final @Nullable String etag);

	}

	public interface StringLoadCompletion {

		void onComplete(final @Nullable String string);

	}

	private final File mAdSelectorFile;
	private final File mEtagFile;
	private final File mStateFile;
	private final Executor mBackgroundExecutor;
	private final Executor mMainExecutor;

	public SlotAdFiles(final @NonNull Executor mainExecutor,
					   final @NonNull Executor backgroundExecutor,
					   final @NonNull File adSelectorFile,
					   final @NonNull File etagFile,
					   final @NonNull File stateFile) {
		mMainExecutor = mainExecutor;
		mBackgroundExecutor = backgroundExecutor;
		mAdSelectorFile = adSelectorFile;
		mEtagFile = etagFile;
		mStateFile = stateFile;
	}

	/**
	 * Reads on the background executor, then moves to the main executor, so the completion always
	 * runs there.
	 */
	private void loadString(final @NonNull File file,
							final @NonNull StringLoadCompletion completion) {
		mBackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final var string = Helpers.loadStringFromDisk(file);
				mMainExecutor.execute(new Runnable() {
					@Override
					public void run() {
						completion.onComplete(string);
					}
				});
			}
		});
	}

	/**
	 * Each save is a separate background task; there is no completion or error report to the
	 * caller.
	 */
	private void saveString(final @NonNull File file,
							final @NonNull String adSelectorJavascript) {
		mBackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Helpers.saveStringToDisk(file, adSelectorJavascript);
			}
		});
	}

	/**
	 * Both files are read in one background task, so the script and the etag arrive together in a
	 * single completion, and that completion accepts null for either.
	 */
	public void loadAdSelector(final @NonNull AdSelectorLoadCompletion completion) {
		Log.debug("Loading ad selector.");
		mBackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final var adSelectorJavascript = Helpers.loadStringFromDisk(mAdSelectorFile);
				final var etag = Helpers.loadStringFromDisk(mEtagFile);
				mMainExecutor.execute(new Runnable() {
					@Override
					public void run() {
						completion.onComplete(adSelectorJavascript, etag);
					}
				});
			}
		});
	}

	public void loadState(final @NonNull StringLoadCompletion completion) {
		Log.debug("Loading state.");
		loadString(mStateFile, completion);
	}

	public void saveAdSelector(final @NonNull String adSelectorJavascript, final @Nullable String etag) {
		Log.debug("Saving ad selector.");
		saveString(mAdSelectorFile, adSelectorJavascript);

		// A null etag leaves any earlier saved etag file as it was.
		if (etag != null) {
			saveString(mEtagFile, etag);
		}
	}

	public void saveState(final @NonNull String state) {
		Log.debug("Saving state.");
		saveString(mStateFile, state);
	}

}
