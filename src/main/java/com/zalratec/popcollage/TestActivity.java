/*
 * Builds a debug screen: a full-screen ListView whose rows are MenuItem labels, each bound to an
 * Action that triggers one of the app's notifications or screens on demand. onCreate fills the
 * items list once and hands that same list to an ArrayAdapter, and onItemClick runs the action at
 * the tapped position. Several actions use reflection to reach methods of CollageSceneManager and
 * PosterDownNotifier by modifier and parameter count rather than by name.
 */
package com.zalratec.popcollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalratec.popcollage.alarmNotify.AlarmNotifier;
import com.zalratec.popcollage.scene.CollageSceneManager;
import com.zalratec.popcollage.materialstore.StickerPackCloudPreviewActivity;
import com.zalratec.popcollage.posterdown.PosterDownNotifier;
import com.zalratec.popcollage.utils.AppPrefs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate and shared with the adapter, so a list position maps straight to its
     * MenuItem.
     */
    private List<MenuItem> items;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        items = buildItems();
        // ArrayAdapter with simple_list_item_1 shows each element's toString, which is why
        // MenuItem returns its name.
        listView.setAdapter(new ArrayAdapter<MenuItem>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    private List<MenuItem> buildItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("定时拉活通知", new Action() {
            @Override
            public void execute() {
                // Passes the current time and the stored show count plus one.
                AlarmNotifier.showNotification(System.currentTimeMillis(), AppPrefs.getAlarmNotifyShowNum()+1, false);
            }
        }));
        items.add(new MenuItem("拼图场景通知", new Action() {
            @Override
            public void execute() {
                // The first getInstance call constructs the manager, and that also registers the
                // image observer.
                CollageSceneManager sceneMgr = CollageSceneManager.getInstance();
                Class<CollageSceneManager> clazz = CollageSceneManager.class;
                try {
                    Method[] methods = clazz.getDeclaredMethods();
                    // Invoke every plain private method to force the notification
                    for (Method method : methods) {
                        // The equality test matches only methods whose sole modifier is private,
                        // so private static or private final ones are skipped, and
                        // getDeclaredMethods excludes constructors. In CollageSceneManager as
                        // shown, this selects showNotification, which then runs without the checks
                        // in showIfDue.
                        if (method.getModifiers() == Modifier.PRIVATE) {
                            method.setAccessible(true);
                            method.invoke(sceneMgr);
                        }
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }));
        items.add(new MenuItem("模板下发通知1", new Action() {
            @Override
            public void execute() {
                runPosterMethods(1);
            }
        }));
        items.add(new MenuItem("模板下发通知2", new Action() {
            @Override
            public void execute() {
                runPosterMethods(3);
            }
        }));
        items.add(new MenuItem("贴纸下发通知1", new Action() {
            @Override
            public void execute() {
                runPosterMethods(0);
            }
        }));
        items.add(new MenuItem("贴纸下发通知2", new Action() {
            @Override
            public void execute() {
                runPosterMethods(2);
            }
        }));

        items.add(new MenuItem("贴纸下发通知3", new Action() {
            @Override
            public void execute() {
                runPosterMethods(4);
            }
        }));

        items.add(new MenuItem("相册触发拼图通知", new Action() {
            @Override
            public void execute() {
                // Goes through every gate in showIfDue, so this row may post nothing, unlike the
                // reflective row above.
                CollageSceneManager.getInstance().showIfDue();
            }
        }));
        items.add(new MenuItem("云端下发贴纸", new Action() {
            @Override
            public void execute() {
                Intent intent = new Intent(TestActivity.this, StickerPackCloudPreviewActivity.class);
                startActivity(intent);
            }
        }));

        items.add(new MenuItem("模板下载弹框通知栏", new Action() {
            @Override
            public void execute() {
                PosterDownNotifier mPosterDownNotifier = PosterDownNotifier.getInstance();
                // Calls the download notification directly with type 1, without reflection.
                mPosterDownNotifier.showDownloadNotification(TestActivity.this, 1);
            }
        }));

        return items;
    }

    /**
     * Invokes every exactly-public two-parameter method of PosterDownNotifier with (this,
     * dialogType), i.e. showDownloadNotification(Context, int).
     */
    private void runPosterMethods(int dialogType) {
        PosterDownNotifier mPosterDownNotifier = PosterDownNotifier.getInstance();
        Class<PosterDownNotifier> clazz = PosterDownNotifier.class;
        try {
            Method[] methods = clazz.getDeclaredMethods();
            // Exact equality with PUBLIC skips public static or public final methods; each match
            // is invoked with this activity and dialogType, so a match whose parameters don't
            // accept those types makes invoke throw IllegalArgumentException.
            for (Method method : methods) {
                // Invoke the public two-argument methods with (context, type)
                if(method.getModifiers() == Modifier.PUBLIC && method.getParameterTypes().length == 2) {

                    method.setAccessible(true);
                    method.invoke(mPosterDownNotifier, this, dialogType);
                }

            }
        } catch (InvocationTargetException e) {
            // An exception thrown by the invoked method arrives wrapped here and is only printed,
            // so the screen stays open.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter displays, so the tapped row's action runs.
        items.get(position).action.execute();
    }

    interface Action {
        void execute();
    }

    /**
     * Pairs a row label with its action; toString supplies the text the adapter draws.
     */
    class MenuItem {

        String name;
        Action action;

        public MenuItem(String name, Action action) {
            this.name = name;
            this.action = action;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
