/*
 * Feeds a ListView with flat TocViewEntry rows, one per table-of-contents line. Each row is
 * inflated once and reused through a view holder kept in the view's tag. getView styles each row
 * from its indentation level, its page number and the current Theme. setTocEntries and setTheme
 * replace that state and call notifyDataSetChanged so visible rows are bound again.
 */
package fi.selbenix.books;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Helpers;

import java.util.List;

class TocViewAdapter extends BaseAdapter {
    private List<TocViewEntry> mTocEntries;
    private final LayoutInflater mLayoutInflater;
    private Theme mTheme;
    private final int mIndentationWidth;

    public TocViewAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
        mTheme = Theme.getDefaultTheme(layoutInflater.getContext().getResources());
        // Width of one indentation step: 20 dp converted to pixels and truncated to an int,
        // computed once.
        mIndentationWidth = (int) Helpers.convertDpToPixels(layoutInflater.getContext(), 20.0F);
    }

    @Override
    public int getCount() {
        // With no list set yet the adapter reports zero rows, which TocViewManager.canDrawerOpen
        // relies on.
        return (mTocEntries != null ? mTocEntries.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (mTocEntries != null ? mTocEntries.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TocEntryViewHolder holder = new TocEntryViewHolder();

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.toc_entry, viewGroup, false);
            holder.titleLabel = view.findViewById(R.id.tocEntryTitleLabel);
            holder.pageNumberLabel = view.findViewById(R.id.tocEntryPageNumberLabel);

            view.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, so the view lookups above run
            // only when a row is first inflated.
            holder = (TocEntryViewHolder) view.getTag();
        }

        Assertions.assertTrue(mTocEntries != null);

        TocViewEntry tocViewEntry = mTocEntries.get(position);

        holder.titleLabel.setText(tocViewEntry.getTitle());

        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.titleLabel.getLayoutParams();
        // Both branches set the typeface and the margin because a recycled row keeps whatever its
        // previous entry gave it; for example, level 2 gets a left margin of 2 ×
        // mIndentationWidth, while level 0 resets it to 0.
        if (tocViewEntry.getIndentationLevel() == 0) {
            holder.titleLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            linearLayoutParams.leftMargin = 0;
        } else {
            holder.titleLabel.setTypeface(Typeface.create("sans-serif-light", 0));
            linearLayoutParams.leftMargin = tocViewEntry.getIndentationLevel() * mIndentationWidth;
        }

        if (tocViewEntry.getPageNumber() != null) {
            holder.pageNumberLabel.setText(Integer.toString(tocViewEntry.getPageNumber()));
        } else {
            // Clearing the text stops a recycled row from showing a stale page number.
            holder.pageNumberLabel.setText(null);
        }

        holder.titleLabel.setTextColor(mTheme.getTocEntryTitleColor());
        // The mask keeps the RGB bytes and ANDs the alpha with 0x66, so an opaque 0xFF333333
        // becomes 0x66333333, a faded number.
        holder.pageNumberLabel.setTextColor(mTheme.getTextColor() & 0x66FFFFFF);

        return view;
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
        notifyDataSetChanged();
    }

    public void setTocEntries(List<TocViewEntry> tocEntries) {
        mTocEntries = tocEntries;
        notifyDataSetChanged();
    }

    public static class TocEntryViewHolder {
        public TextView pageNumberLabel;
        public TextView titleLabel;

        private TocEntryViewHolder() {
        }
    }
}
