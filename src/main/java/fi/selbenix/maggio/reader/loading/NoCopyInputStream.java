/*
 * An InputStream that passes byte arrays from a producer thread to a consumer thread one slice at
 * a time, holding each array by reference instead of copying it. receive stores a slice after
 * waiting for the previous one to be consumed. The read methods block until a slice is present and
 * take bytes straight from it. mEmptyBufferLock wakes readers when data arrives, and
 * mFullBufferLock wakes the writer when a slice is used up; every wait times out after 1000 ms and
 * rechecks the flags. markAllBytesReceived ends the stream after the pending slice drains, and
 * close stops both sides.
 */
package fi.selbenix.maggio.reader.loading;

import java.io.IOException;
import java.io.InputStream;

public class NoCopyInputStream extends InputStream
{
    /**
     * The producer's own array, together with the start and remaining count of the unread part.
     * Offset and length are -1 once the slice is consumed.
     */
    private byte[]  mBuffer;
    private int     mBufferOffset;
    private int     mBufferLength;

    /**
     * mHasData is read and written under this object's monitor. The volatile flags let the polling
     * loops see changes made on the other thread.
     */
    private volatile boolean mHasData;
    private volatile boolean mAllDataReceived;
    private volatile boolean mIsClosed;

    private Object mEmptyBufferLock;
    private Object mFullBufferLock;

    public NoCopyInputStream()
    {
        mEmptyBufferLock = new Object();
        mFullBufferLock = new Object();
    }

    /**
     * Called from read with this object's monitor held. It drops the array reference, clears
     * mHasData, then wakes a writer waiting in waitUntilAllDataConsumed.
     */
    private void notifyAllDataConsumed()
    {
        mBuffer = null;
        mBufferLength = -1;
        mBufferOffset = -1;
        synchronized (this) {
            mHasData = false;
        }
        synchronized (mFullBufferLock)
        {
            mFullBufferLock.notifyAll();
        }
    }

    /**
     * Returns when no slice is pending or the stream is closed or finished. Each wait lasts at
     * most 1000 ms before the flags are checked again. An interrupt is printed and the loop
     * continues.
     */
    public void waitUntilAllDataConsumed()
    {
        while (!mIsClosed && !mAllDataReceived)
        {
            boolean hasData = false;
            synchronized (this) {
                hasData = mHasData;
            }
            if (!hasData) {
                break;
            }

            try
            {
                synchronized (mFullBufferLock)
                {
                    mFullBufferLock.wait(1000);
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns as soon as a slice is present, or once the stream is closed or all data has been
     * received.
     */
    private void waitForDataToConsume()
    {
        if (mIsClosed || mAllDataReceived)
        {
            return;
        }

        while (!mIsClosed && !mAllDataReceived)
        {
            boolean hasData = false;
            synchronized (this) {
                hasData = mHasData;
            }
            if (hasData) {
                return;
            }

            try
            {
                synchronized (mEmptyBufferLock)
                {
                    mEmptyBufferLock.wait(1000);
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int available() throws IOException
    {
        int size;
        synchronized (this) {
            // mBufferLength is -1 after consumption, so the result is clamped to 0.
            size = (mHasData ? mBufferLength : 0);
        }
        return (size >= 0 ? size : 0);
    }

    @Override
    public void close() throws IOException
    {
        // The flag is set before notifying, so woken waiters see it and leave their loops.
        mIsClosed = true;
        super.close();
        synchronized (this)
        {
            notifyBufferLocks();
        }
    }

    /**
     * After this, reads drain any pending slice and then return -1, while receive throws
     * IllegalStateException.
     */
    public void markAllBytesReceived()
    {
        mAllDataReceived = true;
        synchronized (this)
        {
            notifyBufferLocks();
        }
    }

    private void notifyBufferLocks()
    {
        synchronized (mEmptyBufferLock)
        {
            mEmptyBufferLock.notifyAll();
        }
        synchronized (mFullBufferLock)
        {
            mFullBufferLock.notifyAll();
        }
    }

    @Override
    public int read() throws IOException
    {
        waitForDataToConsume();

        if (mIsClosed)
        {
            return -1;
        }

        synchronized (this)
        {
            // The end of the stream is reached only when all data has been received and nothing is
            // left. A pending slice is still drained first.
            if (mAllDataReceived && mBufferLength <= 0)
            {
                return -1;
            }

            // Any other empty state is raised as an error instead of blocking again.
            if (!mHasData || mBufferLength <= 0 || mBuffer == null || mBufferOffset < 0)
            {
                throw new IOException("Buffer empty");
            }

            // The mask turns bytes 128 to 255 into positive ints; for example, byte -1 is returned
            // as 255.
            int b = mBuffer[mBufferOffset] & 0xFF;
            mBufferLength--;
            mBufferOffset++;

            if (mBufferLength > 0 && mBufferOffset + mBufferLength > mBuffer.length)
            {
                throw new IOException("Buffer offset going over buffer end");
            }

            if (mBufferLength == 0)
            {
                // we didn't yet reach end of the file but have consumed everything,
                // set mHasData (to false) so that read will be locked on waitForDataToConsume
                notifyAllDataConsumed();
            }

            return b;
        }
    }

    /**
     * The array is kept by reference, so the producer must not change it until the reader has
     * consumed the slice. A call made after close has begun waiting returns without storing
     * anything.
     */
    public void receive(byte[] buffer, int offset, int length)
    {
        if (mAllDataReceived || mIsClosed)
        {
            throw new IllegalStateException(
                    "Writing to stream after it has been closed, mAllDataReceived: " +
                    mAllDataReceived + ", mIsClosed: " + mIsClosed);
        }

        // make sure that current buffer has been consumed
        waitUntilAllDataConsumed();

        if (mIsClosed)
        {
            return;
        }

        if (mAllDataReceived)
        {
            throw new IllegalStateException("Writing to stream after it has been closed");
        }

        if (offset + length > buffer.length)
        {
            throw new IllegalArgumentException("Offset + length is longer than actual byte buffer");
        }

        synchronized (this)
        {
            // Only one slice may be pending; a second writer racing past the wait would trigger
            // this.
            if (mBuffer != null || mHasData)
            {
                throw new IllegalStateException("Buffer is not null, maybe stream is written to " +
                        "from two threads");
            }

            mBuffer = buffer;
            mBufferOffset = offset;
            mBufferLength = length;
            mHasData = true;
        }

        // Wakes readers blocked in waitForDataToConsume.
        synchronized (mEmptyBufferLock)
        {
            mEmptyBufferLock.notifyAll();
        }
    }

    @Override
    public synchronized void reset() throws IOException
    {
        throw new IOException("Unsupported operation");
    }

    @Override
    public long skip(long byteCount) throws IOException
    {
        // InputStream's default skip reads into a scratch buffer through read(byte[], int, int),
        // so it blocks just as reads do.
        return super.skip(byteCount);
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        // A zero-length request throws IOException here rather than returning 0.
        if (buffer.length <= 0 || byteCount <= 0)
        {
            throw new IOException("Buffer or byte count is not at least 1");
        }
        if (buffer.length < (byteOffset + byteCount))
        {
            throw new IOException("Buffer smaller than byteOffset + byteCount");
        }

        waitForDataToConsume();

        if (mIsClosed)
        {
            return -1;
        }

        synchronized (this)
        {
            if (mAllDataReceived && mBufferLength <= 0)
            {
                return -1;
            }

            if (!mHasData || mBufferLength <= 0 || mBuffer == null || mBufferOffset < 0)
            {
                throw new IOException("Buffer empty");
            }

            byte[] src = mBuffer;
            int srcOffset = mBufferOffset;
            // For example, with 10 bytes left and a request for 4, 4 are copied and 6 remain at
            // offset + 4. A request for 16 copies all 10 and releases the slice.
            int copyCount = Math.min(byteCount, mBufferLength);
            mBufferLength -= copyCount;
            mBufferOffset += copyCount;

            if (mBufferLength < 0)
            {
                throw new IOException("Buffer underflow");
            }
            if (mBufferLength > 0 && mBufferOffset + mBufferLength > src.length)
            {
                throw new IOException("Buffer offset going over buffer end");
            }

            // notifyAllDataConsumed nulls mBuffer and resets the offset, which is why src and
            // srcOffset were saved above.
            if (mBufferLength == 0)
            {
                // we didn't yet reach the end of the file but have consumed everything,
                // set mHasData (to false) so that read will be locked on waitForDataToConsume
                notifyAllDataConsumed();
            }

            // src should never be smaller than calculated above as mBufferLength >= copyCount,
            // but just in case, check before copying:
            if (src.length < (srcOffset + copyCount))
            {
                throw new IOException("Copy logic error: source too small");
            }
            if ((buffer.length - byteOffset) < copyCount || byteCount < copyCount)
            {
                throw new IOException("Copy logic error: destination too small");
            }

            // The copy reads from the saved reference, so it still works after the slice has been
            // released and the writer woken.
            System.arraycopy(src, srcOffset, buffer, byteOffset, copyCount);

            return copyCount;
        }
    }
}
