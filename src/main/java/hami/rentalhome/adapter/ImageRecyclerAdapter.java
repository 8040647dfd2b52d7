/*
 * Shows a shared list of ImageItem entries in a RecyclerView. Index 0 is a camera tile that calls
 * back to the hosting fragment, and every later index shows its bitmap with a delete button.
 * Deleting an image with a server id sends ApiClient.deleteFile with type "hotel" and removes the
 * item only when the response code is "1". An image without an id is removed locally at once. Each
 * removal is followed by notifyDataSetChanged, which rebinds every row and so refreshes the
 * positions captured by the click listeners.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.domicile.HotelOptionsFragment;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<ImageItem> items;
    /**
     * Invoked when the camera tile at index 0 is tapped; the caller decides what happens next.
     */
    HotelOptionsFragment.PermissionCallback callback;

    public ImageRecyclerAdapter(Context context, ArrayList<ImageItem> items, HotelOptionsFragment.PermissionCallback callback){
        this.context=context;
        this.items=items;
        this.callback=callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No font is applied here; it is applied only to llMaster when index 1 is bound.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_items, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Caches the image, delete button and llMaster lookups for reuse across binds.
     */
    public class ImageHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public ImageButton deleteButton;
        public LinearLayout masterLayout;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_image);
            deleteButton = (ImageButton) itemView.findViewById(R.id.img_delete);
            masterLayout = (LinearLayout) itemView.findViewById(R.id.llMaster);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        try {
            // The camera tile hides the delete button and routes image taps to the callback.
            if (position == 0) {
                imageHolder.imageView.setImageResource(R.drawable.camera);
                imageHolder.deleteButton.setVisibility(View.INVISIBLE);
                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onPermissionChanged();
                    }
                });
            } else {
                // Holders are recycled, so a holder that last showed the camera tile must get its
                // delete button back and lose the camera tap listener.
                imageHolder.deleteButton.setVisibility(View.VISIBLE);
                imageHolder.imageView.setOnClickListener(null);
                // Only index 1 shows llMaster, and the font is applied to that layout at that
                // point.
                if (position == 1) {
                    imageHolder.masterLayout.setVisibility(View.VISIBLE);
                    FontUtil.applyFont(context, imageHolder.masterLayout, "iran_sans_normal.ttf");

                }
                imageHolder.imageView.setImageBitmap(items.get(position).bitmap);
                imageHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is captured before the request so that the success handler
                        // removes that object rather than an index that may have shifted while
                        // waiting.
                        final ImageItem item = items.get(position);
                        // A null id means the image exists only locally. An empty id matches
                        // neither branch, so the click does nothing.
                        if (items.get(position).id != null) {
                            if (!items.get(position).id.isEmpty()) {
                                HashMap<String, String> data = new HashMap<>();
                                data.put("fileId", items.get(position).id);
                                data.put("type", "hotel");
                                ApiClient apiClient = new ApiClient(context);
                                apiClient.deleteFile(data, new StringCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        ServerResponse response = new ServerResponse(context, result);
                                        // Any code other than "1" leaves the list as it is, with
                                        // no message.
                                        if (response.code.equals("1")) {
                                            items.remove(item);
                                            ImageRecyclerAdapter.this.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String result) {
                                        // On failure the parsed message is shown as a long toast,
                                        // and the image is kept.
                                        ServerResponse response = new ServerResponse(context, result);
                                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            // Removes by the position captured at bind time; the refresh that
                            // follows rebinds every row with current positions.
                            items.remove(position);
                            ImageRecyclerAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        catch (Exception ex){
            // Binding failures are passed to ErrorReporter instead of being thrown, so the row
            // keeps whatever state it had reached.
            final String classname=getClass().getName();
            final String methodname=   new Object(){}.getClass().getEnclosingMethod().getName();
            final String error=ex.getMessage()+".."+ex.getLocalizedMessage()+"..Position"+ position;
            new ErrorReporter(context,classname,methodname+"",error);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if(items!=null)
            return items.size();
        else return 0;
    }
}
