/*
 * Shows a list of MOACommonAppModel entries from a z request and, on tap, starts a g.a task with
 * the app's url and a .apk path in the apps folder. onCreate shows progress, sets the refresh
 * callback and fires the request. The callback hides progress and shows the network status on a
 * null result; otherwise it stores list and attaches the adapter and click listener. Rows can
 * therefore only be drawn or tapped once list is set.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.a.b_2;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.j.a;
import com.quaralia.mobileoa.b.z;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MOACommonAppActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.appList)
    ListView appList;
    List<MOACommonAppModel> list;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        setLayout(R.layout.moa_appextend);
        showProgress();
        z appRequest = new z();
        appRequest.b_3 = new a.a_2() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                if (obj == null) {
                    showNetStatus();
                } else {
                    list = (List<MOACommonAppModel>) obj;
                    appList.setAdapter(new AppListAdapter());
                    appList.setOnItemClickListener(MOACommonAppActivity.this);
                }
            }
        };
        appRequest.a();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MOACommonAppModel app = list.get(position);
        // For an app named mail this gives <storage>/apps/mail.apk. A name containing ../ resolves
        // outside the folder, and then the tap is ignored.
        String folder = AppUtil.getStoragePath() + "/apps/";
        String target = folder + app.name + ".apk";
        if (!isInsideFolder(folder, target)) {
            return;
        }
        new com.quaralia.frame.core.g.a(
                (Activity) getContext(), app.url, target).start();
    }

    /**
     * Compares canonical paths, so . and .. segments are resolved first. The separator appended to
     * the base stops a sibling such as apps2 from matching apps. A path that cannot be resolved
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through the ViewHolder kept in its tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.moa_appcommon_adapter, null);
                holder.ivIcon = convertView.findViewById(R.id.ivIcon);
                holder.tvAppTitle = convertView.findViewById(R.id.tvAppTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MOACommonAppModel appModel = list.get(position);
            imageLoader.displayImage(appModel.icon, holder.ivIcon, b_2.a(0, 0, true, true));
            holder.tvAppTitle.setText(appModel.name);
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvAppTitle;
    }
}
