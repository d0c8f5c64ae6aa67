package app.projects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import net.c306.ttsuper.R;

/**
 * Only the constructor may be given null arguments.
 */
public final class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ViewHolder> {
  public final OnItemClickListener listener;
  /**
   * Callers that assign a new list here must call notifyDataSetChanged, as FragmentObserver does.
   * Otherwise the rows keep showing the old data.
   */
  public TagList mList;

  public ProjectsAdapter(OnItemClickListener onItemClickListener) {
    Intrinsics.checkNotNullParameter(onItemClickListener, "mListener");
    this.listener = onItemClickListener;
    // Starts empty, so getItemCount returns 0 until the first list arrives.
    this.mList = new TagList(EmptyList.INSTANCE);
  }

  @Override
  public int getItemCount() {
    return this.mList.size();
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {
    ViewHolder viewHolder2 = viewHolder;
    Intrinsics.checkNotNullParameter(viewHolder2, "holder");
    String tag = this.mList.get(i);
    Intrinsics.checkNotNullExpressionValue(tag, "mList[position]");
    String tag2 = tag;
    Intrinsics.checkNotNullParameter(tag2, "item");
    // The item layout's root view is cast directly, so item_projects_list must have a TextView at
    // its root.
    TextView textView = (TextView) viewHolder2.itemView;

    textView.setText(tag2);
    // The view carries its own project name, so the name can be read back from the view itself.
    textView.setTag(tag2);
    // A fresh listener is attached on every bind. It asks the holder for its position at click
    // time, so rows that have moved since binding still report where they are now.
    textView.setOnClickListener(new TagClickListener(this, tag2, viewHolder2));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.checkNotNullParameter(viewGroup, "parent");
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_projects_list, viewGroup, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "view");
    return new ViewHolder(inflate);
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View view) {
      super(view);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(String str, int i);
  }
}
