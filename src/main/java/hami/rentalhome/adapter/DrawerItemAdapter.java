/*
 * Supplies the navigation drawer's rows from a list of MenuItem. For each row, getView inflates
 * drawer_item, passes it to FontUtil.applyFont, sets the title and loads the icon URL with
 * Picasso. Any exception while building a row goes to an ErrorReporter along with the row's
 * position.
 */
package hami.rentalhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class DrawerItemAdapter extends BaseAdapter {
    Context context;
    ArrayList<MenuItem> items;

    /**
     * The list is stored as given, not copied.
     */
    public DrawerItemAdapter(Context context, ArrayList<MenuItem> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
        // A new view is inflated on every call and convertView is never reused. With a null
        // parent, the layout_* attributes on the layout's root are not resolved against the list.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.drawer_item, null);
        TextView title = view.findViewById(R.id.title);
        ImageView icon = view.findViewById(R.id.icon);
        FontUtil.applyFont(context, view,"iran_sans_normal.ttf");

        title.setText(items.get(position).menuTitle);
        // Picasso loads menuIconAbsolute asynchronously with no callback, so the row is returned
        // before the icon arrives.
        Picasso.get().load(items.get(position).menuIconAbsolute).into(icon, null);



        return view;
        }
        catch (Exception e)
        {
            // The anonymous Object subclass exists only so that getEnclosingMethod can yield the
            // name "getView". ErrorReporter receives that name with both exception messages and
            // the failing position.
            ErrorReporter errorReporter = new ErrorReporter(context,this.getClass().getName(),""+new Object() {}.getClass().getEnclosingMethod().getName(),e.getMessage()+".."+e.getLocalizedMessage()+"..Position"+position);
        }
        // This is reached only after an exception, and the caller then receives an empty row.
        return new View(context);
    }

}
