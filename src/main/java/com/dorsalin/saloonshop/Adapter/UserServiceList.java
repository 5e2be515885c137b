/*
 * Lists employees with shop name, employee name, address, star rating, photo and distance from the
 * device. The distance is in whole kilometres, computed from the shop coordinates and the location
 * held statically in MainActivity. Tapping a row saves that employee's id, shop coordinates and
 * name in preferences, then starts ActivityProfile. Rows alternate two background colours by
 * position. The float fields near the end serve as scratch space for each bind's distance
 * calculation.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivityProfile;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.ServiceUserList;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserServiceList extends RecyclerView.Adapter<UserServiceList.ViewHolder> {

    Context context;
    List<ServiceUserList.ServiceEmployee> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    public UserServiceList(Context context, List<ServiceUserList.ServiceEmployee> arrayLists) {
        this.context = context;
        this.arrayLists = arrayLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_employee_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (arrayLists.get(position) != null) {
        final ServiceUserList.ServiceEmployee pojo = arrayLists.get(position);
        holder.txt_shop_name.setText(pojo.getShopName());
        holder.txt_emp_name.setText(pojo.getEmployeeName());
        holder.txt_emp_address.setText(pojo.getAddress());
        try {
            // A null or non-numeric coordinate throws here, and the catch below then shows "0 KM"
            // for that row.
            lattitude1 = Float.parseFloat(pojo.getShopLattitude().trim());
            longitude1 = Float.parseFloat(pojo.getShopLongitude().trim());
            // The device location is read at bind time, so rows bound before and after a location
            // change can be based on different positions.
            lattitude2 = MainActivity.lat;
            longitude2 = MainActivity.longi;
            Log.e("lat", lattitude1 + "    " + longitude1);
            Log.e("lat", lattitude2 + "    " + longitude2);


            // The unit field holds "K", so the result is in kilometres.
            double whole = distance(lattitude1, longitude1, lattitude2, longitude2, unit);
            // Math.round returns a long, which is widened to a Float, so the text keeps a ".0":
            // 12.6 km becomes 13, then "13.0", shown as "13.0 KM".
            String setvalue = String.valueOf(new Float(Math.round(whole)));
            Log.e("whole value", setvalue);
            holder.txt_emp_location.setText(setvalue + " KM");
        }catch (Exception e){
            e.printStackTrace();
            holder.txt_emp_location.setText("0 KM");

        }
        // A missing or non-numeric rating shows no stars.
        try {
            holder.rating.setRating(Float.parseFloat(pojo.getRating()));
        } catch (Exception e) {
            holder.rating.setRating(0);
        }
        Glide.with(context).load(pojo.getEmployeePhoto()).asBitmap().placeholder(R.drawable.ic_user).into(holder.Image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All preferences are written before the activity starts, so they are stored
                // before ActivityProfile is launched.
                PrefConnect.writeString(context, PrefConnect.SERVICE_EMPLOYEE_ID, arrayLists.get(position).getEmployeeId());
                Log.e("emp long", "" + arrayLists.get(position).getShopLongitude());
                Log.e("emp lat", "" + arrayLists.get(position).getShopLattitude());
                PrefConnect.writeString(context, PrefConnect.VIEW_EMPLOYEE_LONGITUDE, arrayLists.get(position).getShopLongitude());
                PrefConnect.writeString(context, PrefConnect.VIEW_EMPLOYEE_LATTITUDE, arrayLists.get(position).getShopLattitude());
                PrefConnect.writeString(context, PrefConnect.EMPLOYEE_NAME, arrayLists.get(position).getEmployeeName());

                Intent intent = new Intent(context, ActivityProfile.class);
                context.startActivity(intent);
            }
        });
        // Even positions use colorEvenBg and odd ones colorOddBg. The background is reset on every
        // bind, so recycled rows take the colour of their new position.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.colorEvenBg);
        } else {
            holder.itemView.setBackgroundResource(R.color.colorOddBg);
        }
    }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_emp_location, txt_shop_name, txt_emp_name, txt_emp_address;
        CircleImageView Image;
        RatingBar rating;

        public ViewHolder(View itemView) {
            super(itemView);
            Image = (CircleImageView) itemView.findViewById(R.id.image);
            txt_shop_name = (TextView) itemView.findViewById(R.id.txt_shop_name);
            txt_emp_name = (TextView) itemView.findViewById(R.id.txt_emp_name);
            txt_emp_address = (TextView) itemView.findViewById(R.id.txt_emp_address);
            txt_emp_location = (TextView) itemView.findViewById(R.id.txt_emp_location);
            rating = (RatingBar) itemView.findViewById(R.id.ratingBar1);
        }
    }

    /**
     * Scratch values overwritten on each bind. Because they are floats, coordinates keep only
     * about seven significant digits.
     */
    float lattitude1, longitude1, lattitude2, longitude2;
    String unit = "K";

    /**
     * Spherical law of cosines with a sphere radius of 6,366,000 m, returning metres. pk is
     * degrees per radian, about 57.2958, so dividing by it converts degrees to radians.
     */
    private double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        float pk = (float) (180.f / Math.PI);
        double a1 = lat_a / pk;
        double a2 = lng_a / pk;
        double b1 = lat_b / pk;
        double b2 = lng_b / pk;
        double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
        double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
        double t3 = Math.sin(a1) * Math.sin(b1);
        double tt = Math.acos(t1 + t2 + t3);
        return 6366000 * tt;
    }

    // Great-circle distance: "K" gives kilometres, "N" nautical miles, anything else statute miles.
    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        // This is the cosine of the central angle between the two points, from the spherical law
        // of cosines. theta is the longitude difference in degrees.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // If rounding pushes the cosine slightly above 1, acos returns NaN. Math.round later turns
        // NaN into 0, so the row shows "0.0 KM".
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Degrees times 60 gives nautical miles, since one minute of arc is one nautical mile, and
        // times 1.1515 gives statute miles. For example, 1 degree gives 69.09 miles, or about
        // 111.19 km after the "K" factor.
        dist = dist * 60 * 1.1515;
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "N") {
            // Converts statute miles back to nautical miles: 69.09 times 0.8684 is about 60.
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /**
     * Degrees to radians, e.g. 180 becomes π.
     */
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Radians to degrees, the inverse of deg2rad.
     */
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
