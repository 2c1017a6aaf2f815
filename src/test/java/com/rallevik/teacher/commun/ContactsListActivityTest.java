package com.rallevik.teacher.commun;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.works.views.ContactsSortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** 通讯录：按姓名拼音首字母排序，非字母开头的排在最后（"#"） */
@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

    @Test
    public void contactsAreSortedByPinyinInitial() {
        ArrayList<Operator> operators = new ArrayList<>();
        for (String name : new String[]{"张三", "123", "李四", "Tom", "安娜"}) {
            Operator operator = new Operator();
            operator.setName(name);
            operators.add(operator);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsListActivity.class);
        intent.putExtra("operatorList", operators);
        ContactsListActivity activity = Robolectric.buildActivity(ContactsListActivity.class, intent).setup().get();

        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        String[] names = {"安娜", "李四", "Tom", "张三", "123"};
        String[] letters = {"A", "L", "T", "Z", "#"};
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            ContactsSortModel model = (ContactsSortModel) adapter.getItem(i);
            assertEquals(names[i], model.getName());
            assertEquals(letters[i], model.getSortLetters());
        }
    }
}
