/*
 * Feeds a ListView with the reviews of a ReviewsVO. Row views are recycled through a holder stored
 * in the view's tag, and ButterKnife binds the holder's fields. getView writes a "Von <name> am
 * <created>" line, then the rating, subject and comment, each passed through
 * Utility.upperStringConverter; an empty comment hides its text view. Any exception while binding
 * is printed, and the row is returned as it stands.
 */
package com.almevio.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;

import java.util.ArrayList;

import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.takeawaydomainframework.dao.ReviewsVO;

public class ReviewsListAdapter extends BaseAdapter {
    Context context;
    ArrayList<ReviewsVO.Reviews> reviews;
    ReviewsVO reviewsVOs;

    /**
     * Each adapter inflates with its own context.
     */
    private LayoutInflater inflater = null;

    public ReviewsListAdapter(Activity context, ReviewsVO reviewsVO) {
        this.context = context;
        this.reviewsVOs = reviewsVO;
        // The list is read once, here, so later changes to the VO's list reference are not seen;
        // getCount dereferences it directly.
        reviews = reviewsVO.getReviews();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself (boxed) rather than the review, matching getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ViewHolder mViewHolder;
        try {
            // A recycled view already carries its holder in the tag; a fresh view is inflated
            // without attaching, because the ListView attaches it itself.
            if (mView != null) {
                mViewHolder = (ViewHolder) mView.getTag();
            } else {
                mView = inflater.inflate(R.layout.row_reviews, parent, false);
                mViewHolder = new ViewHolder(mView);
                mView.setTag(mViewHolder);
            }
            mViewHolder.textReviewby.setText("Von " + Utility.upperStringConverter(reviews.get(position).getFirstname()) + " am " + reviews.get(position).getCreated());
            mViewHolder.textRatingReview.setText(Utility.upperStringConverter(reviews.get(position).getRating()));
            mViewHolder.textSubReview.setText(Utility.upperStringConverter(reviews.get(position).getReviewSubject()));
            // Visibility is set in both branches because a recycled row may still be GONE from an
            // earlier review with no comment.
            if (Utility.upperStringConverter(reviews.get(position).getReviewText()).isEmpty()) {
                mViewHolder.textCommentsReview.setVisibility(View.GONE);
            } else {
                mViewHolder.textCommentsReview.setVisibility(View.VISIBLE);
                mViewHolder.textCommentsReview.setText(Utility.upperStringConverter(reviews.get(position).getReviewText()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mView;
    }


    /**
     * ButterKnife.bind fills the four annotated fields from the row view, so the ids must exist in
     * row_reviews.
     */
    public class ViewHolder {
        @BindView(R.id.text_reviewby)
        TextView textReviewby;
        @BindView(R.id.text_rating_review)
        TextView textRatingReview;
        @BindView(R.id.text_sub_review)
        TextView textSubReview;
        @BindView(R.id.text_comments_review)
        TextView textCommentsReview;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
