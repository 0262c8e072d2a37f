/*
 * Builds the whole idiom list synchronously in onCreateView. loadIdioms first makes sure the
 * bundled question database file is in place, then reads every question through QuizRepository and
 * turns each into one line for a plain ArrayAdapter. The copy has to finish before loadQuestions,
 * because the repository reads the file at the path getDatabasePath returns.
 */
package com.zalvabex.yiqu.chengyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.common.db.bean.Question;
import com.zalvabex.yiqu.db.manager.DatabaseFileUtil;
import com.zalvabex.yiqu.db.manager.QuizRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 成语库 (audit mode): lists the idioms of the local question DB, each with its meaning.
 */
public class FragmentLib extends Fragment {

    public static FragmentLib newInstance() {
        return new FragmentLib();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lib, container, false);
        ListView listView = view.findViewById(R.id.lib_list);
        // Every onCreateView reads the database again, so coming back to the page rebuilds the
        // list from disk.
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, loadIdioms()));
        return view;
    }

    /**
     * Installs QuestionDB.db from the raw zip into the directory its open helper reads
     * (skipped when it is already there), then reads its questions in id order.
     */
    private List<String> loadIdioms() {
        try {
            // getDatabasePath gives the file inside the app's databases directory; only its parent
            // directory, with a trailing separator, is passed to the copy.
            File db = requireContext().getDatabasePath(DatabaseFileUtil.QUESTION_DB_NAME);
            DatabaseFileUtil.copyRawZipToDir(R.raw.questiondb, db.getParent() + File.separator,
                    DatabaseFileUtil.QUESTION_DB_NAME, false);
        } catch (IOException e) {
            // A failed copy is only logged. Loading continues and reads whatever database is
            // already on disk.
            e.printStackTrace();
        }
        List<String> idioms = new ArrayList<>();
        for (Question question : QuizRepository.getInstance().loadQuestions()) {
            // Each row is the answer, a full-width colon, then the meaning.
            idioms.add(question.getAnswer() + "：" + question.getDesc());
        }
        return idioms;
    }
}
