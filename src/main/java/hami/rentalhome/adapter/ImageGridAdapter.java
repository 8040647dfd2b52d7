/*
 * Fills a grid from a shared list of ImageItem entries. Index 0 is a camera placeholder; every
 * other cell shows its bitmap with a delete button. Deleting an image that has a server id calls
 * ApiClient.deleteFile and drops the item from the list only when the response code is "1". An
 * image with no id is dropped from the list at once. Each removal is followed by
 * notifyDataSetChanged, so the grid redraws from the list.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Shared with the caller by reference. getView never reads the item stored at index 0, because
     * that cell always shows the camera tile.
     */
    ArrayList<ImageItem> images;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> images){
        this.context=context;
        this.images=images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        try {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.images_items, parent, false);

            ImageView imageView = (ImageView) row.findViewById(R.id.img_image);
            ImageButton deleteButton = (ImageButton) row.findViewById(R.id.img_delete);
            deleteButton.setTag(position);
            LinearLayout masterLayout = (LinearLayout) row.findViewById(R.id.llMaster);
            // The first cell shows the camera drawable and hides the delete button; INVISIBLE
            // keeps the button's space in the layout. This cell gets no delete listener.
            if (position == 0) {
                imageView.setImageResource(R.drawable.camera);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                // Only the cell at index 1 turns on the llMaster layout.
                if (position == 1)
                    masterLayout.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(images.get(position).bitmap);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null id means the image exists only in this list, and a non-empty id
                        // sends a server request. An empty id matches neither branch, so the click
                        // does nothing.
                        if (images.get(position).id != null) {
                            if (!images.get(position).id.isEmpty()) {
                                HashMap<String, String> data = new HashMap<>();
                                // The item is captured before the request so that the success
                                // handler removes that object rather than an index, which could
                                // point elsewhere if the list changed while waiting.
                                final ImageItem item = images.get(position);
                                data.put("fileId", images.get(position).id);
                                data.put("hotelType", "");
                                ApiClient apiClient = new ApiClient(context);
                                apiClient.deleteFile(data, new StringCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        ServerResponse response = new ServerResponse(context, result);
                                        // Any code other than "1" leaves the list untouched and
                                        // shows no message.
                                        if (response.code.equals("1")) {
                                            images.remove(item);
                                            ImageGridAdapter.this.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String result) {
                                        // On failure the parsed message is shown as a long toast,
                                        // and the image stays in the list.
                                        ServerResponse response = new ServerResponse(context, result);
                                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            // Removes by the index captured when this row was built; the full
                            // refresh then rebuilds every cell, so later images shift down one
                            // position.
                            images.remove(position);
                            ImageGridAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }

            return row;
        }
        catch (Exception ex){
            // On failure the error goes to ErrorReporter and null is returned in place of a row.
            final String classname=getClass().getName();
            final String methodname=   new Object(){}.getClass().getEnclosingMethod().getName();
            final String error=ex.getMessage()+".."+ex.getLocalizedMessage()+"..Position"+ position;
            new ErrorReporter(context,classname,methodname+"",error);
            return null;
        }
    }
}
