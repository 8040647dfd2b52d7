/*
 * Shows a bottom sheet with the details of one tour, taken from a static Tourist set by
 * newInstance. onCreateView binds every view and reads label texts from the stored initial config.
 * It then fills each field, hiding both value and label when the value is null. The two extra
 * lists appear in two-column grids, or their layouts are hidden when null or empty, and the images
 * appear in a horizontal list. The context comes from onAttach, which the lifecycle runs before
 * onCreateView. Errors in each list section are reported without stopping the others, and an outer
 * catch reports errors in the plain fields.
 */
package hami.rentalhome.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.adapter.ExtraOptionAdapter;
import hami.rentalhome.adapter.ImageAdapter2;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.Tourist;
import hami.rentalhome.model.TouristData;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.PriceFormatter;

public final class DetailFragment extends BottomSheetDialogFragment {
  /**
   * Static, so every instance shows the tour from the most recent newInstance call.
   */
  private static Tourist tourist;
  private TextView address, description, tourName, dateEnd, dateStart, priceAdult, priceChild, insurance,
      addressLabel, descriptionLabel, tourNameLabel, dateEndLabel, dateStartLabel, priceAdultLabel,
      priceChildLabel, insuranceLabel, needsItemLabel, evidenceItemsLabel;

  private RecyclerView needsItemList, evidenceItemsList;
  /**
   * Set in onAttach and used for fonts, resources, adapters and error reports in onCreateView.
   */
  Context context;
  private TouristData strings;
  private RecyclerView imageList;
  LinearLayout evidenceItemsLayout,needsItemLayout;

  public static DetailFragment newInstance(Tourist item) {
    DetailFragment fragment = new DetailFragment();
    tourist = item;
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_item_list_dialog3, container, false);

    FontUtil.applyFont(context, view, "iran_sans_normal.ttf");

    address = (TextView) view.findViewById(R.id.tvAddress);
    description = (TextView) view.findViewById(R.id.tvDescription);
    tourName = (TextView) view.findViewById(R.id.tvTourName1);
    dateEnd = (TextView) view.findViewById(R.id.tvDateEnd);
    dateStart = (TextView) view.findViewById(R.id.tvDateStart);
    priceAdult = (TextView) view.findViewById(R.id.tvPriceAdult);
    priceChild = (TextView) view.findViewById(R.id.tvPriceChild);
    insurance = (TextView) view.findViewById(R.id.tvIsInsurance);
    addressLabel = (TextView) view.findViewById(R.id.tvAddresslbl);
    descriptionLabel = (TextView) view.findViewById(R.id.tvDescriptionlbl);
    tourNameLabel = (TextView) view.findViewById(R.id.tvTourNamelbl);
    dateEndLabel = (TextView) view.findViewById(R.id.tvEndDatelbl);
    dateStartLabel = (TextView) view.findViewById(R.id.tvDateStartlbl);
    priceAdultLabel = (TextView) view.findViewById(R.id.tvPriceAdultlbl);
    priceChildLabel = (TextView) view.findViewById(R.id.tvPriceChildlbl);
    insuranceLabel = (TextView) view.findViewById(R.id.tvIsInsurancelbl);
    needsItemLabel = (TextView) view.findViewById(R.id.tvNeedsItemlbl);
    evidenceItemsLabel = (TextView) view.findViewById(R.id.tvEvidenceItemslbl);
    evidenceItemsList = (RecyclerView) view.findViewById(R.id.rvEvidenceItems);
    needsItemList = (RecyclerView) view.findViewById(R.id.rcNeedsItem);
    imageList = (RecyclerView) view.findViewById(R.id.rcImageitems);
    evidenceItemsLayout = (LinearLayout) view.findViewById(R.id.llEvidenceItems);
    needsItemLayout = (LinearLayout) view.findViewById(R.id.llNeedsItem);

    PrefsStore pr = new PrefsStore(context);
    // Supplies most field labels; the address and description labels come from app resources
    // instead.
    strings = pr.getInitialConfig().result.touristInfo;
    // An exception in any plain field skips every step after it, including the lists, and is
    // reported by the outer catch; the view is still returned with whatever was filled.
    try {

      // Each optional field follows this pattern: a non-null value is shown with its label, and
      // null hides both views.
      if (tourist.address != null) {
        address.setText(tourist.address);
        addressLabel.setText(context.getString(R.string.address));
      } else {address.setVisibility(View.GONE);addressLabel.setVisibility(View.GONE);}
      if (tourist.nameFa != null) {
        tourName.setText(tourist.nameFa);
        tourNameLabel.setText(strings.nameFaLabel);
      } else {tourName.setVisibility(View.GONE);tourNameLabel.setVisibility(View.GONE);}

      if (tourist.dateStartShamsi != null) {
        dateStart.setText(tourist.dateStartShamsi);
        dateStartLabel.setText(strings.dateStartLabel);
      } else { dateStart.setVisibility(View.GONE);dateStartLabel.setVisibility(View.GONE);}
      if (tourist.dateEndShamsi != null) {
        dateEnd.setText(tourist.dateEndShamsi);
        dateEndLabel.setText(strings.dateEndLabel);
      } else {dateEnd.setVisibility(View.GONE);dateEndLabel.setVisibility(View.GONE); }
      if (tourist.description != null) {
        description.setText(tourist.description);
        descriptionLabel.setText(context.getString(R.string.description));
      } else { description.setVisibility(View.GONE);descriptionLabel.setVisibility(View.GONE);}
      if (tourist.priceAdult != null) {
        // The last character is dropped before formatting, e.g. "120000" becomes "12000"; an empty
        // string makes substring throw, which lands in the outer catch.
        priceAdult.setText(PriceFormatter.formatNumber(
                tourist.priceAdult.substring(0, tourist.priceAdult.length() - 1)));
     priceAdultLabel.setText(strings.priceAdultLabel);} else{ priceAdult.setVisibility(View.GONE);priceAdultLabel.setVisibility(View.GONE);}
      if (tourist.priceChild != null){
        priceChild.setText(PriceFormatter.formatNumber(
                tourist.priceChild.substring(0, tourist.priceChild.length() - 1)));
      priceChildLabel.setText(strings.priceChildLabel);}else{ priceChild.setVisibility(View.GONE);priceChildLabel.setVisibility(View.GONE);}

      // Only 1 shows the "have" text; any other value shows "n_have". This row is never hidden.
      insurance.setText(
              tourist.isInsurance == 1 ? context.getString(R.string.have) : context.getString(R.string.n_have));
      insuranceLabel.setText(strings.isInsuranceLabel);

      // An inner try keeps a failure here from skipping the evidence list and the images.
      try {
        // A null or empty list hides the whole layout, label included.
        if (tourist.itemNeedsList==null||tourist.itemNeedsList.size()==0) {
          needsItemLayout.setVisibility(View.GONE);
        } else {
          needsItemLabel.setText(strings.itemNeedsLabel);
          ExtraOptionAdapter itemAdapter = new ExtraOptionAdapter(context, tourist.itemNeedsList);
          // Despite the variable name, this is a vertical grid with 2 columns.
          GridLayoutManager horizontalLayoutManagaer =
                  new GridLayoutManager(getActivity(), 2);
          needsItemList.setLayoutManager(horizontalLayoutManagaer);

          needsItemList.setAdapter(itemAdapter);
        }
      } catch (Exception e) {
        // The anonymous class is only a way to get the enclosing method's name (onCreateView) for
        // the report.
        new ErrorReporter(context, getClass().getName(),
                "" + new Object() { }.getClass()
                        .getEnclosingMethod()
                        .getName(), e.getMessage() + ".." + e.getLocalizedMessage());
      }

      try {
        if (tourist.evidenceList==null||tourist.evidenceList.size()==0){
          evidenceItemsLayout.setVisibility(View.GONE);
        }else {
          evidenceItemsLabel.setText(strings.evidenceLabel);
          ExtraOptionAdapter evidenceAdapter = new ExtraOptionAdapter(context, tourist.evidenceList);
          GridLayoutManager horizontalLayoutManagaer =
                  new GridLayoutManager(getActivity(), 2);
          evidenceItemsList.setLayoutManager(horizontalLayoutManagaer);
          evidenceItemsList.setAdapter(evidenceAdapter);
        }
      } catch (Exception e) {
        new ErrorReporter(context, getClass().getName(),
                "" + new Object() { }.getClass()
                        .getEnclosingMethod()
                        .getName(), e.getMessage() + ".." + e.getLocalizedMessage());
      }
      try {
        // The images have no hide branch; the adapter gets tourist.images as it is.
        imageList.setHasFixedSize(true);
        ImageAdapter2 imageListAdapter = new ImageAdapter2(context, tourist.images);
        LinearLayoutManager horizontalLayoutManagaer =
            new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        imageList.setLayoutManager(horizontalLayoutManagaer);
        imageList.setAdapter(imageListAdapter);
      } catch (Exception e) {
        new ErrorReporter(context, getClass().getName(),
            "" + new Object() { }.getClass()
                .getEnclosingMethod()
                .getName(), e.getMessage() + ".." + e.getLocalizedMessage());
      }
    } catch (Exception e) {
      new ErrorReporter(context, getClass().getName(),
          "" + new Object() { }.getClass()
              .getEnclosingMethod()
              .getName(), e.getMessage() + ".." + e.getLocalizedMessage());
    }

    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    // Kept for onCreateView, which reads this field rather than getContext().
    this.context = context;
  }
}
