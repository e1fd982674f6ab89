/*
 * Shows a course's sections as a checkbox list for multi-selection, checking each section whose id
 * is in selectChecked. Sections already bought are forced checked and disabled. Each check change
 * on any other section is reported to MultiActivity.selectSectionCheckBox with that section's id.
 * The adapter never writes selectChecked itself, so after a redraw the checked state reflects
 * whatever that list holds at that point.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.activity.MultiActivity;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RasCourseSectionVo;

import java.util.ArrayList;
import java.util.List;

public class MultiSectionItemAdapter  extends BaseAdapter {

    private List<RasCourseSectionVo> list;
    private Context context;
    private MultiActivity multiActivity;
    private Integer selPosition;
    /**
     * Ids of the selected sections, supplied by the caller. It is read on every bind and never
     * written here.
     */
    private ArrayList<Integer>selectChecked;
    public Utils utils = new Utils();

    public MultiSectionItemAdapter(List<RasCourseSectionVo> list, Context context,MultiActivity multiActivity,ArrayList<Integer> selectChecked) {
        this.context = context;
        this.list = list;
        this.multiActivity=multiActivity;
        this.selPosition=selPosition;
        this.selectChecked=selectChecked;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final RasCourseSectionVo vo=list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_multi_section, parent, false);
            holder = new ViewHolder();
            holder.sectionName=convertView.findViewById(R.id.tv_section_name);
            holder.checkBox=convertView.findViewById(R.id.ck_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is removed before setChecked. Otherwise restoring a recycled row's state
        // would fire the previous row's listener and report a change for the wrong section.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectChecked.contains(vo.getId()));
        // Bought sections get no listener, so they never call the activity. Enabled state is set
        // in both branches because views are recycled between bought and unbought sections.
        if(vo.getBuy()){
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
        }else{
            holder.checkBox.setEnabled(true);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    multiActivity.selectSectionCheckBox(isChecked,vo.getId());
                }
            });
        }

        holder.sectionName.setText(vo.getSectionName());

        return convertView;
    }

    public class ViewHolder{
        public TextView sectionName;
        public CheckBox checkBox;

        private ViewHolder() {}
    }
}
