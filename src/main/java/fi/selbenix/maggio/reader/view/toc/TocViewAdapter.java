/*
 * Supplies a list of articles to a ListView as table-of-contents rows. setTocArticles replaces the
 * list and notifies the view; until then the count is zero and getItem returns null. getView
 * inflates a row on first use and keeps a holder with its text views in the view's tag, so
 * recycled rows skip the lookups. populate then fills the row and hides empty kicker, author and
 * description labels.
 */
package fi.selbenix.maggio.reader.view.toc;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fi.selbenix.common.Assertions;
import fi.selbenix.maggio.R;
import fi.selbenix.maggio.reader.model.Article;

import java.util.List;
import java.util.Locale;

class TocViewAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    /**
     * Held as passed in, without a copy; null means there are no entries.
     */
    private List<Article> mTocEntries;

    public TocViewAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    public int getCount() {
        if (this.mTocEntries != null) {
            return this.mTocEntries.size();
        }
        return 0;
    }

    public Object getItem(int index) {
        if (this.mTocEntries != null) {
            return this.mTocEntries.get(index);
        }
        return null;
    }

    public long getItemId(int index) {
        // The row position serves as the id.
        return (long) index;
    }

    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but it is discarded when a recycled view supplies
        // its own holder from the tag.
        TocEntryViewHolder tocEntryViewHolder = new TocEntryViewHolder();
        View view;
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.maggio_toc_entry, parent, false);
            tocEntryViewHolder.setViews(view);
            // The tag keeps the holder, so later calls with this view as convertView skip
            // findViewById.
            view.setTag(tocEntryViewHolder);
        } else {
            view = convertView;
            tocEntryViewHolder = (TocEntryViewHolder) view.getTag();
        }
        // getCount is zero while the list is null, so the list view has no rows to request in that
        // state.
        Assertions.assertTrue(this.mTocEntries != null);
        tocEntryViewHolder.populate(this.mTocEntries.get(position));
        return view;
    }

    public void setTocArticles(List<Article> list) {
        mTocEntries = list;
        notifyDataSetChanged();
    }

    public static class TocEntryViewHolder {
        public TextView authorLabel;
        public TextView descriptionLabel;
        public TextView kickerLabel;
        public TextView pageNumberLabel;
        public TextView titleLabel;

        /**
         * Private, so holders are created only from the enclosing adapter.
         */
        private TocEntryViewHolder() {
        }

        public void populate(Article article) {
            // Visibility is set in both directions because views are recycled: a label hidden for
            // one article must reappear for the next.
            if (article.getKicker().isEmpty()) {
                kickerLabel.setVisibility(View.GONE);
            } else {
                kickerLabel.setVisibility(View.VISIBLE);
            }
            if (article.getAuthor().isEmpty()) {
                authorLabel.setVisibility(View.GONE);
            } else {
                authorLabel.setVisibility(View.VISIBLE);
            }
            if (article.getShortDescription().isEmpty()) {
                descriptionLabel.setVisibility(View.GONE);
            } else {
                descriptionLabel.setVisibility(View.VISIBLE);
            }
            // Upper-cases with a fixed US locale so the result does not vary with the device
            // language.
            kickerLabel.setText(article.getKicker().toUpperCase(Locale.US));
            titleLabel.setText(article.getTitle());
            // Shows the display page number, not the index that TocViewManager.openDrawer compares
            // against.
            pageNumberLabel.setText(String.valueOf(article.getIndexOfFirstPageForDisplay()));
            authorLabel.setText(article.getAuthor());
            descriptionLabel.setText(article.getShortDescription());
        }

        /**
         * Must run before populate, because populate uses every label.
         */
        public void setViews(final View convertView) {
            kickerLabel = convertView.findViewById(R.id.maggioTocEntryKickerLabel);
            titleLabel = convertView.findViewById(R.id.maggioTocEntryTitleLabel);
            pageNumberLabel = convertView.findViewById(R.id.maggioTocEntryPageNumberLabel);
            authorLabel = convertView.findViewById(R.id.maggioTocEntryAuthorLabel);
            descriptionLabel = convertView.findViewById(R.id.maggioTocEntryDescriptionLabel);
        }
    }
}
