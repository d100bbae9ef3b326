/*
 * Shows one team's matches as a list and, when at least five league positions are known, as a line
 * graph of those positions, with a spinner to choose the team. The spinner's names and ids come
 * from the cached standings and are kept in fields. The chosen index is saved in shared
 * preferences under a key built from Globals.CurrentHandler. Each refresh on resume, on swipe or
 * on a new selection starts a JSONAsyncTask. That task downloads the matches for _idTeam, caches
 * the raw JSON and parses it into TeamMatch objects, which feed both fillGraphView and
 * fillListView. Tapping a match row downloads that match's details on a separate thread and opens
 * them in a popup.
 */
package com.renretia.apps.footballplus.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.renretia.apps.footballplus.R;
import com.renretia.apps.footballplus.helpers.Globals;
import com.renretia.apps.footballplus.helpers.LiveItemBinder;
import com.renretia.apps.footballplus.helpers.Team;
import com.renretia.apps.footballplus.models.Standings;
import com.renretia.apps.footballplus.models.TeamItem;
import com.renretia.apps.footballplus.models.TeamMatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpinnerTeamStatFragment extends BaseFragment {

    private Spinner _spRounds;
    private ListView _lvTeam;
    private TeamAdapter _teamAdapter;
    private SwipeRefreshLayout _swipe;
    private LinearLayout _llGraphView;

    /**
     * Parallel arrays filled once by initSpinner: entry i of _spinnerNames is the shown team name
     * and entry i of _spinnerExtras its team id, so one spinner position indexes both. They
     * outlive view recreation for this fragment instance, so the standings cache is read only the
     * first time.
     */
    private String[] _spinnerExtras;
    private String[] _spinnerNames;
    /**
     * Stays true until the spinner's first selection callback, which the listener otherwise
     * ignores.
     */
    private boolean _initialSetSelection = true;
    /**
     * Set in onCreateView, so each value of Globals.CurrentHandler remembers its own spinner
     * choice.
     */
    private String _spinnerRememberName = "";
    /**
     * Team id of the current spinner selection; it names the cache file and goes into the download
     * query.
     */
    private String _idTeam;
    /**
     * Read from the BELONGS_TO_LIGA argument and returned unchanged by getBelongsToLiga; empty
     * when the argument is absent.
     */
    private String _belongsToLiga = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            _belongsToLiga = getArguments().getString("BELONGS_TO_LIGA", "");
            _spinnerRememberName = "SPINNER_TEAM_STAT" + Globals.CurrentHandler;
            _rootView = inflater.inflate(R.layout.spinner_team_stat_fragment, container, false);
            setElevation(_rootView);
            // initSpinner runs before the list and swipe views are looked up because it sets
            // _idTeam, which the first refresh in onResume needs.
            initSpinner(_rootView);
            _lvTeam = (ListView) _rootView.findViewById(R.id.lvTeam);
            _llGraphView = (LinearLayout) _rootView.findViewById(R.id.llGraphView);
            _swipe = (SwipeRefreshLayout) _rootView.findViewById(R.id.swipe);
            // A pull on the list starts a new download, the same as choosing another team.
            _swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        refresh(false);
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }
            });
            // Swipe-to-refresh is enabled only while the list sits fully at the top: the first row
            // must be item 0 and its top edge must not be above the list. For example, with item 0
            // visible but scrolled 12 pixels up, top is -12 and swiping is disabled, so the
            // gesture scrolls the list instead.
            _lvTeam.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        boolean enable = false;
                        int top = 0;
                        // With no child views top stays 0, so an empty list still allows a
                        // refresh.
                        if (_lvTeam != null && _lvTeam.getChildCount() != 0) {
                            top = _lvTeam.getChildAt(0).getTop();
                        }
                        boolean firstItemVisible = (firstVisibleItem == 0);
                        boolean topOfFirstItemVisible = (top >= 0);
                        enable = (firstItemVisible && topOfFirstItemVisible);
                        _swipe.setEnabled(enable);
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }
            });
            setupBannersWithSandwich(_rootView);
        } catch (Exception ex) {
            Globals.log(ex);
        }
        return _rootView;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The value reaches Globals.downloadData through JSONAsyncTask, so it must be set
            // before refresh reads it.
            _packageId = "5";
            refresh(false);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * With fromCache true, the views are redrawn on the calling thread from the cached JSON for
     * _idTeam. Otherwise a download task is started that updates both views when it finishes. The
     * swipe indicator is turned on first in both paths.
     */
    @Override
    public void refresh(boolean fromCache) {
        try {
            if (_swipe != null) {
                _swipe.setRefreshing(true);
            }
            if (fromCache) {
                String json = Globals.readFromCacheFile(getActivity(), Globals.getCurrentCacheTeam(_idTeam));
                // When the cache read yields null or empty text, the current list and graph are
                // left as they are.
                if (json == null || json.equals("")) {
                    return;
                }
                ArrayList<TeamMatch> teamMatches = new Gson().fromJson(json, new TypeToken<ArrayList<TeamMatch>>() {
                }.getType());
                fillGraphView(teamMatches);
                fillListView(teamMatches);
                if (_swipe != null) {
                    _swipe.setRefreshing(false);
                }
            } else {
                // The task receives the cache file name and ids now, so a later change of _idTeam
                // does not alter this request.
                new JSONAsyncTask(Globals.getCurrentCacheTeam(_idTeam), _packageId, _idTeam).execute();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    public String getBelongsToLiga() { return _belongsToLiga; }

    /**
     * Hides the graph first so that it stays hidden when fewer than five positions are known.
     * Otherwise it plots each position against its match index and shows the graph again.
     */
    private void fillGraphView(ArrayList<TeamMatch> teamMatches) {
        try {
            _llGraphView.setVisibility(View.GONE);
            int positionCount=0;
            for (int i=0; i < teamMatches.size(); i++) {
                if (teamMatches.get(i).getPosition() != null) {
                    positionCount++;
                }
            }
            // The first positionCount entries are plotted. The count includes every non-null
            // position in the list, so those entries are expected to come first.
            if (positionCount >= 5) {
                GraphView graphView;
                // The graph view is created once and kept as the container's first child. Later
                // calls clear its series and reuse it, so repeated refreshes do not stack graphs.
                if (_llGraphView.getChildCount() > 0) {
                    graphView=(GraphView) _llGraphView.getChildAt(0);
                    graphView.removeAllSeries();
                } else {
                    graphView = new LineGraphView(getActivity(), getActivity().getText(R.string.txtTabStanding).toString());
                }
                // x is the match index counted from 0 and y is the position converted by
                // Double.valueOf; positions 3 and 5 for the first two matches give points (0,3)
                // and (1,5).
                GraphView.GraphViewData[] gv = new GraphView.GraphViewData[positionCount];
                for (int i=0; i < positionCount; i++) {
                    gv[i]=new GraphView.GraphViewData(i, Double.valueOf(teamMatches.get(i).getPosition()));
                }
                int depTextSize = getActivity().getResources().getDimensionPixelSize(R.dimen.FontSmall);
                // Line thickness is a fifth of the small font size in pixels, so a 30-pixel font
                // gives a 6-pixel line.
                GraphViewSeries positionSeries = new GraphViewSeries("", new GraphViewSeries.GraphViewSeriesStyle(getActivity().getResources().getColor(R.color.accent), depTextSize / 5), gv);
                graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
                    @Override
                    public String formatLabel(double value, boolean isValueX) {
                        // only every second x value gets a label
                        if (isValueX) {
                            // Because x starts at 0, printing value+1 gives match numbers counted
                            // from 1: x=1 shows "2" and x=3 shows "4", while x=0 and x=2 stay
                            // blank.
                            if (value % 2 != 0) {
                                return String.valueOf( (int) value + 1);
                            } else {
                                return "";
                            }
                        } else {
                            // Y labels are truncated to whole positions, so 7.6 shows as "7".
                            return String.valueOf( (int) value);
                        }
                    }
                });
                graphView.setShowLegend(false);
                graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.BLACK);
                graphView.getGraphViewStyle().setVerticalLabelsColor(Color.BLACK);
                // The y axis runs from 1 to twice the matches per round, for example 1 to 18 with
                // 9 matches per round, and it uses that many matches as the count of vertical
                // labels.
                graphView.setManualYAxisBounds(1, Globals.CurrentMatchesPerRound * 2);
                graphView.getGraphViewStyle().setNumVerticalLabels(Globals.CurrentMatchesPerRound);
                // One horizontal label slot per plotted match.
                graphView.getGraphViewStyle().setNumHorizontalLabels(positionCount);
                graphView.getGraphViewStyle().setTextSize(depTextSize);
                graphView.addSeries(positionSeries);
                // Only a newly created graph is added; a reused graph is already the first child.
                if (_llGraphView.getChildCount() == 0) {
                    _llGraphView.addView(graphView);
                }
                _llGraphView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Each call builds a new adapter over the given list instead of updating the old one; a null
     * list leaves the current adapter in place.
     */
    private void fillListView(ArrayList<TeamMatch> teamMatches) {
        if (teamMatches != null) {
            try {
                _teamAdapter = new TeamAdapter(getActivity(), R.layout.live_item, teamMatches);
                _lvTeam.setAdapter(_teamAdapter);
            } catch (Exception ex) {
                Globals.log(ex);
            }
        }
    }

    /**
     * Builds the team choices from the cached standings on first use and attaches them to the
     * spinner. It then restores the saved index and sets _idTeam from it before it installs the
     * selection listener.
     */
    private void initSpinner(View rootView) {
        try {
            _spRounds = (Spinner) rootView.findViewById(R.id.spRounds);
            if (_spinnerNames == null || _spinnerExtras == null) {
                List<TeamItem> teamItems = new ArrayList<TeamItem>();
                // Team ids come from the cached standings table, and each id is looked up in the
                // online team cache to get its name.
                String json = Globals.readFromCacheFile(getActivity(), Globals.getCurrentCacheStandingLiveTable(""));
                ArrayList<Standings> standings = new Gson().fromJson(json, new TypeToken<ArrayList<Standings>>() {
                }.getType());
                for (int i=0; i < standings.size(); i++) {
                    TeamItem teamItem = Team.getTeamItemFromOnlineCache(getActivity(), standings.get(i).getIdTeam());
                    teamItems.add(teamItem);
                }
                // Sorted by team name ignoring case, so the names and ids below follow
                // alphabetical order, not standings order.
                Collections.sort(teamItems, new Comparator<TeamItem>() {
                    @Override
                    public int compare(TeamItem lhs, TeamItem rhs) {
                        return lhs.getTeamName().compareToIgnoreCase(rhs.getTeamName());
                    }
                });
                // Sizing from standings matches teamItems, since the loop above adds exactly one
                // item per standing.
                _spinnerNames=new String[standings.size()];
                _spinnerExtras=new String[standings.size()];
                for (int i = 0; i < teamItems.size(); i++) {
                    _spinnerNames[i]=teamItems.get(i).getTeamName();
                    _spinnerExtras[i]=teamItems.get(i).getIdTeam();
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_picker, _spinnerNames);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            _spRounds.setAdapter(dataAdapter);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The saved index defaults to 0. A saved index that no longer fits, for example 19
            // when only 18 teams exist, is ignored and the first team stays selected.
            int spinnerPosition = prefs.getInt(_spinnerRememberName, 0);
            if (_spRounds.getCount() > spinnerPosition) {
                _spRounds.setSelection(spinnerPosition);
            }
            // _idTeam must be set here, before the listener exists, because onResume refreshes
            // with it and the listener skips its first callback.
            _idTeam=_spinnerExtras[_spRounds.getSelectedItemPosition()];
            _spRounds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The interstitial is requested on every callback, including the skipped
                        // first one.
                        Globals.showInterstitial(getActivity());
                        // the first callback comes from the initial selection and is not stored
                        boolean initialSetSelection=_initialSetSelection;
                        _initialSetSelection = false;
                        if (!initialSetSelection) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt(_spinnerRememberName, _spRounds.getSelectedItemPosition());
                            editor.commit();
                            // The id is read from the position just stored, and refresh(false)
                            // then downloads that team's matches.
                            _idTeam=_spinnerExtras[_spRounds.getSelectedItemPosition()];
                            refresh(false);
                        }
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Downloads one team's matches off the main thread, then caches the JSON and fills the graph
     * and list when it completes. A failed download ends with an empty result and leaves the views
     * unchanged.
     */
    private class JSONAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * These shadow the fragment's fields of the same names, so doInBackground uses the values
         * captured at construction.
         */
        private String _packageId;
        private String _idTeam;
        private String _cacheFile;

        public JSONAsyncTask(String cacheFile, String packageId, String idTeam) {
            this._cacheFile = cacheFile;
            this._packageId = packageId;
            this._idTeam = idTeam;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (_swipe != null) {
                    _swipe.setRefreshing(true);
                }
            } catch (Exception ex) {
                Globals.log(ex);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // An empty string signals failure: a download exception is logged and "" is returned,
            // which onPostExecute treats as nothing to show.
            String data = "";
            try {
                data = Globals.downloadData(_packageId, "tid=" + _idTeam);
            } catch (Exception ex) {
                Globals.log(ex);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only non-empty data is cached and parsed. Writing the cache first lets
                // refresh(true) redraw the same team's matches later.
                if (!result.equals("")) {
                    Globals.writeToCacheFile(getActivity(), _cacheFile, result);
                    ArrayList<TeamMatch> teamMatches = new Gson().fromJson(result, new TypeToken<ArrayList<TeamMatch>>() {
                    }.getType());
                    fillGraphView(teamMatches);
                    fillListView(teamMatches);
                }
            } catch (Exception ex) {
                Globals.log(ex);
            } finally {
                // The finally block stops the indicator whether parsing succeeds, throws, or the
                // result was empty.
                if (_swipe != null) {
                    _swipe.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Holds a row's child views, looked up once per inflated row, so recycled rows skip the
     * findViewById calls.
     */
    public class TeamMatchViewHolder {
        private ProgressBar _pbTeam;
        private TextView _tvMatchTime;
        private ImageView _iwOutcome;
        private TextView _tvTeamNameOpponent;
        private TextView _tvHomeOrAway;
        private TextView _tvScore;
        private TextView _tvIdSchedule;
        private LinearLayout _llTeamItemRow;

        public TeamMatchViewHolder(View v) {

            _tvMatchTime = (TextView) v.findViewById(R.id.tvMatchTime);
            _iwOutcome = (ImageView) v.findViewById(R.id.iwOutcome);
            _tvTeamNameOpponent = (TextView) v.findViewById(R.id.tvTeamNameOpponent);
            _tvHomeOrAway = (TextView) v.findViewById(R.id.tvHomeOrAway);
            _tvScore = (TextView) v.findViewById(R.id.tvScore);
            _tvIdSchedule = (TextView) v.findViewById(R.id.tvIdSchedule);
            _llTeamItemRow = (LinearLayout) v.findViewById(R.id.llTeamItemRow);
            _pbTeam = (ProgressBar) v.findViewById(R.id.pbTeam);

        }
   }

    /**
     * getView inflates team_item rows itself and binds each TeamMatch through a
     * TeamMatchViewHolder kept in the row's tag.
     */
    private class TeamAdapter extends ArrayAdapter<TeamMatch> {
        private Activity _activity;
        private final LayoutInflater _layoutInflater;

        public TeamAdapter(Activity activity, int textViewResourceId, List<TeamMatch> objects) {
            super(activity, textViewResourceId, objects);
            this._layoutInflater = LayoutInflater.from(activity);
            this._activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                TeamMatchViewHolder viewHolder;
                // A new row gets a fresh holder stored in its tag; a recycled row reuses the
                // holder already in its tag.
                if (convertView == null) {
                    convertView = _layoutInflater.inflate(R.layout.team_item, parent, false);
                    viewHolder = new TeamMatchViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (TeamMatchViewHolder) convertView.getTag();
                }
                bindItem(position, viewHolder);
            } catch (Exception ex) {
                Globals.log(ex);
            }
            return convertView;
        }

        /**
         * Fills a row from the match at position and sets a click listener that downloads and
         * shows that match's details. Because rows are recycled, every field is set again on each
         * bind.
         */
        private void bindItem(int position, final TeamMatchViewHolder viewHolder) {
            try {
                final TeamMatch teamMatch = this.getItem(position);
                String matchTime = Globals.convertUtcMatchDateToPhoneTimeZone_Short(teamMatch.getMatchStart());
                viewHolder._tvMatchTime.setText(matchTime);
                final TeamItem teamOpponent = Team.getTeamItemFromOnlineCache(_activity, teamMatch.getIdTeamOpponent());
                viewHolder._tvTeamNameOpponent.setText(teamOpponent.getTeamName());
                // "H" means the selected team played at home; any other value shows the away
                // label.
                if (teamMatch.getHomeOrAway().equals("H")) {
                    viewHolder._tvHomeOrAway.setText(R.string.txtHome);
                } else {
                    viewHolder._tvHomeOrAway.setText(R.string.txtAway);
                }
                viewHolder._tvScore.setText(teamMatch.getScore());
                // Outcome codes W, D and L each pick an icon. Any other code clears the image, so
                // a recycled row shows no leftover icon.
                if (teamMatch.getOutcome().equals("W")) {
                    viewHolder._iwOutcome.setImageResource(R.mipmap.outcome_thumbs_up);
                } else if (teamMatch.getOutcome().equals("D")) {
                    viewHolder._iwOutcome.setImageResource(R.mipmap.outcome_thumbs_neutral);
                } else if (teamMatch.getOutcome().equals("L")) {
                    viewHolder._iwOutcome.setImageResource(R.mipmap.outcome_thumbs_down);
                } else {
                    viewHolder._iwOutcome.setImageBitmap(null);
                }
                viewHolder._tvIdSchedule.setText(teamMatch.getIdSchedule());
                // Each bind replaces the previous listener, so a recycled row always opens the
                // match it now shows.
                viewHolder._llTeamItemRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            // content only carries the downloaded text from the background thread
                            // to the handler; it is never added to the layout.
                            final TextView content = new TextView(_activity);
                            // The handler is created in onClick on the UI thread, so handleMessage
                            // runs there and may update views. Message 1 means the download
                            // finished and 0 means it failed.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    try {
                                        viewHolder._pbTeam.setVisibility(View.GONE);
                                        if (msg.what != 0) {
                                            // By default the opponent is home and the selected
                                            // spinner team is away. When the selected team played
                                            // at home ("H"), the two swap: with selected team A,
                                            // opponent B and "H", home is A and away is B.
                                            String teamNameHome = teamOpponent.getTeamName();
                                            String teamNameAway = _spRounds.getSelectedItem().toString();
                                            if (teamMatch.getHomeOrAway().equals("H")) {
                                                teamNameHome = teamNameAway;
                                                teamNameAway = teamOpponent.getTeamName();
                                            }
                                            // The popup text is what the background thread put
                                            // into content. It opens only after a download.
                                            new LiveItemBinder().showLivePopup(content.getText().toString(), _activity, view, teamMatch.isLineupConfirmed(),
                                                    teamNameHome, teamNameAway, teamMatch.getIdSchedule());
                                        }
                                    } catch (Exception ex) {
                                        Globals.log(ex);
                                    }
                                }
                            };
                            // The download runs on its own thread. The progress bar is shown and
                            // hidden through runOnUiThread because this thread cannot touch views
                            // directly.
                            Thread background = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        _activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewHolder._pbTeam.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        // Package "6" with the match's schedule id as idl supplies
                                        // the text that the popup shows.
                                        String info = Globals.downloadData("6", "idl=" + teamMatch.getIdSchedule());
                                        content.setText(info);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        // The message is sent only after setText, so the handler
                                        // reads the finished text.
                                        handler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Globals.log(ex);
                                        _activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewHolder._pbTeam.setVisibility(View.GONE);
                                            }
                                        });
                                        // On failure the handler receives 0 and only hides the
                                        // progress bar, so no popup opens.
                                        Message msg = new Message();
                                        msg.what = 0;
                                        handler.sendMessage(msg);
                                    }
                                }
                            };
                            background.start();
                        } catch (Exception ex) {
                            Globals.log(ex);
                        }
                    }
                });
            } catch (Exception ex) {
                Globals.log(ex);
            }
        }
    }
}
