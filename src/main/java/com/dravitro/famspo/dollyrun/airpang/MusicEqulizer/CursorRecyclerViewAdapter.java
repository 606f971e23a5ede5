package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor; rows are bound with the cursor moved to them and their ids
 * come from the _id column.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    private Cursor mCursor;
    private int mRowIdColumn;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor)
    {
        // Stable ids must be set before any observer is attached, so this is done before the
        // adapter can reach a RecyclerView.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH viewHolder, int position)
    {
        // A position the cursor cannot move to binds nothing and leaves the holder as it was.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            onBindViewHolder(viewHolder, mCursor);
        }
    }

    @Override
    public int getItemCount()
    {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public long getItemId(int position)
    {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return RecyclerView.NO_ID;
    }

    /**
     * The old cursor is not closed: the loader that delivered it owns it.
     */
    public void swapCursor(Cursor newCursor)
    {
        // Passing the same cursor again triggers no refresh.
        if (newCursor == mCursor) return;

        mCursor = newCursor;
        // A cursor without an _id column makes this throw. A null cursor gives zero items and
        // NO_ID for every position.
        mRowIdColumn = newCursor == null ? -1 : newCursor.getColumnIndexOrThrow("_id");
        notifyDataSetChanged();
    }
}
