/*
 * Shows a bottom sheet that lists rules, each with a title and a description, from the list passed
 * to newInstance as Parcelable arguments. onCreateView reads the list before onViewCreated
 * attaches the adapter that uses it. The layout's root view is itself the RecyclerView. Binding
 * errors are reported with the row position and leave that row's text as it was, while the other
 * rows still bind.
 */
package hami.rentalhome.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.Rule;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ItemListDialog extends BottomSheetDialogFragment {
  /**
   * Held per instance and read from the fragment's arguments, so each dialog keeps the list from
   * its own newInstance call, also when the system restores it.
   */
  private ArrayList<Rule> items;

  public static ItemListDialog newInstance(ArrayList<Rule> item) {
    ItemListDialog fragment = new ItemListDialog();
    Bundle args = new Bundle();
    args.putParcelableArrayList("items", item);
    fragment.setArguments(args);

    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Read here so the list is in place before onViewCreated sets the adapter, which indexes it by
    // position.
    items = getArguments().getParcelableArrayList("items");
    View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
    FontUtil.applyFont(getContext(), view, "iran_sans_normal.ttf");
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Works only because the inflated layout's root is the RecyclerView itself.
    final RecyclerView rView = (RecyclerView) view;
    rView.setLayoutManager(new LinearLayoutManager(getContext()));
    rView.setAdapter(new ItemAdapter());
  }

  final class ItemAdapter extends RecyclerView.Adapter {
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final ItemViewHolder vh = (ItemViewHolder) holder;
      try {

        vh.ruleText.setText(items.get(position).ruleDescription);
        vh.titleText.setText(items.get(position).ruleName);
        // The font is applied on every bind, so recycled rows keep it.
        FontUtil.applyFont(getContext(), vh.ruleText, "iran_sans_normal.ttf");
        FontUtil.applyFont(getContext(), vh.titleText, "iran_sans_normal.ttf");
      } catch (Exception e) {
        // The anonymous class is only used to look up the name of this method for the report.
        new ErrorReporter(getContext(), getClass().getName(),
            "" + new Object() { }.getClass()
                .getEnclosingMethod()
                .getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..Position" + position);
      }
    }

    @Override public int getItemCount() {
      // The row count is the list size, so every position passed to onBindViewHolder is a valid
      // index.
      return items.size();
    }
  }

  final class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Field initializers run after the super constructor call, so itemView is already set when
     * these lookups run.
     */
    TextView ruleText = (TextView) itemView.findViewById(R.id.tvRule);
    TextView titleText = (TextView) itemView.findViewById(R.id.tvTitle);

    ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
    }
  }
}
