/*
 * Finds words in a bundled word list that end in the same last 3, 4 or 5 letters as a typed word,
 * and shows them as a report on one screen. The search key on the keyboard and the button both
 * call startFind. startFind hides the keyboard, checks the input, stores the lowercased word in
 * iskomoe and starts MyTask. MyTask hides the controls, scans the raw resource line by line on a
 * background thread, and puts the header and matches into tv. The letter count lives in
 * bukvVkonce, which is set by the radio buttons and by the "list" preference read in onResume.
 */
package com.vk.directop.searchrhymes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {

    private EditText tv;
    private EditText et;
    private ProgressBar pb;
    private Button btnDo;
    private TextView setTxt;
    private RadioGroup radioGroup;
    private RadioButton r_three;
    private RadioButton r_four;
    private RadioButton r_five;
    private SharedPreferences sp;
    /**
     * Starts null, so the first onResume always applies the stored preference.
     */
    String listValue;
    private String otvet;
    private String iskomoe;
    private AdView mAdView;
    MyTask mt;
    Button btnShare, btnClr;
    String konSlova;
    /**
     * Starts at 3, the same value onResume falls back to when the "list" preference is absent;
     * startFind refuses words shorter than this.
     */
    int bukvVkonce = 3;
    String iskKonc = "awa";
    /**
     * Written and read by fillFromFile on the background thread while it builds the report header.
     */
    int foundCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        tv = findViewById(R.id.tv);
        et = findViewById(R.id.et);
        pb = findViewById(R.id.pb);
        btnDo = findViewById(R.id.btnDo);
        btnClr = findViewById(R.id.btnClr);
        setTxt = findViewById(R.id.setTxt);
        radioGroup = findViewById(R.id.radioGroup);
        r_three = findViewById(R.id.r_three);
        r_four = findViewById(R.id.r_four);
        r_five = findViewById(R.id.r_five);
        btnShare = findViewById(R.id.btnShare);
        // The help text stays here until onPostExecute replaces it with the first result.
        tv.setText(R.string.help_text);
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
            }
        });

        btnClr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is moved first, so after clearing, the keyboard types into the empty
                // field.
                et.requestFocus();
                et.setText(null);
            }
        });

        // Labels the keyboard's action key; the listener below reacts to the same
        // IME_ACTION_SEARCH id.
        et.setImeActionLabel(getResources().getText(R.string.find), EditorInfo.IME_ACTION_SEARCH);

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false, so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startFind();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Receives the clicked radio button, and only a checked one changes bukvVkonce. The choice is
     * not written to preferences, so it lasts until onResume finds a different stored value.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.r_three:
                if (checked) {
                    bukvVkonce = 3;
                }
                break;
            case R.id.r_four:
                if (checked) {
                    bukvVkonce = 4;
                }
                break;
            case R.id.r_five:
                if (checked) {
                    bukvVkonce = 5;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // The stored length is applied only when it differs from the one applied last, so a radio
        // choice survives a pause; a value that is not a number makes parseInt throw, and a number
        // other than 3, 4 or 5 checks no button.
        String stored = sp.getString("list","3");
        if (!stored.equals(listValue)) {
            listValue = stored;
            bukvVkonce = Integer.parseInt(listValue);
            if(bukvVkonce==3){ r_three.setChecked(true); }
            if(bukvVkonce==4){ r_four.setChecked(true); }
            if(bukvVkonce==5){ r_five.setChecked(true); }
        }
        super.onResume();
    }

// скрыть клавиатуру, запустить поисковую асинхронку
    public void onClickDo(View v) {
        startFind();
    }

    public void startFind(){
        otvet="";
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus, which makes this line throw;
            // the catch lets the search go on anyway.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty input, or one whose trimmed length is below bukvVkonce, starts no task and
        // shows nothing, since no ending of that length could be cut from it.
        if (TextUtils.isEmpty(et.getText().toString()) || et.getText().toString().trim().length() < bukvVkonce) {
        } else {
            // The word is lowercased, but file lines are compared unchanged, so only file words in
            // the same case can match.
            iskomoe = et.getText().toString().trim().toLowerCase();
            mt = new MyTask();
            mt.execute();
        }
    }

// расчёт происходит внутри ассинхронной задачи
    private class MyTask extends AsyncTask<Void, Void, String> {

// показать прогрессбар, скрыть поиск, скрыть настройки длины рифмы
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hiding the field, the button and the radio group keeps the word and the length from
            // changing while the task reads them.
            pb.setVisibility(View.VISIBLE);
            et.setVisibility(View.INVISIBLE);
            btnDo.setVisibility(View.INVISIBLE);
            setTxt.setVisibility(View.VISIBLE);
            tv.setVisibility(View.INVISIBLE);
            radioGroup.setVisibility(View.INVISIBLE);
            setTxt.setText(R.string.search_in_progress);
        }

// результат выполнения в другом потоке
        @Override
        protected String doInBackground(Void... params) {
            foundCount = foundCount + 1;
            // If fillFromFile returns null after an IOException, the concatenation yields the text
            // "null", which is then shown as the result.
            otvet = "" + fillFromFile(iskomoe, bukvVkonce);
            return otvet;
        }

// основной метод поиска рифмы в файле
private StringBuilder fillFromFile(String iskomoe, int bukvVkonce) {
    foundCount = 0;
    StringBuilder sb = new StringBuilder();
    String pprstr;
// определяем концовку искомого слова
    iskKonc = iskomoe.substring(iskomoe.length() - (bukvVkonce));
    try (InputStream in_s = getResources().openRawResource(R.raw.slovautf8alleng);
         InputStreamReader isr = new InputStreamReader(in_s);
         BufferedReader reader = new BufferedReader(isr)) {
        while ((pprstr = reader.readLine()) != null) {
// проверяем - не короче ли слово из файла, чем искомая концовка
// при bukvVkonce=3 можно искать в словах не короче 3 символов
            if (pprstr.length() > bukvVkonce - 1) {
// определаяем концовок слов с тем же числом искаемых букв
                konSlova = pprstr.substring(pprstr.length() - bukvVkonce);
// если концовка слова совпадает с концовкой в файле, добавить результат в строку
                if (konSlova.equals(iskKonc)) {
                    sb.append("\n" + pprstr);
                    foundCount++;
                }
            }
        }
    } catch (IOException e) {
        return null;
    }
    // The header goes in at the front only after the loop, so foundCount already holds the final
    // number of matches. Each match was appended with a leading newline, so the list starts on the
    // line after the closing dashes.
    sb.insert(0, "looking for a rhyme for = " + iskomoe + "\n" +
            "for " + bukvVkonce + " last letters" +
            "\n" + "word length = " + iskomoe.length() +
            "\n" + "word ends on = " + iskKonc + "\n" +
            "-----------" + "\n" +
            "found " + foundCount + "\n" +
            "-----------");
    return sb;
}

// скрыть прогрессбар, показать кнопку и поиск
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pb.setVisibility(View.INVISIBLE);
            setTxt.setText(R.string.match_of);
            et.setVisibility(View.VISIBLE);
            btnDo.setVisibility(View.VISIBLE);
            setTxt.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            // tv gets the report in place of the help text, and setTxt stays visible showing the
            // match_of label.
            tv.setText(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
