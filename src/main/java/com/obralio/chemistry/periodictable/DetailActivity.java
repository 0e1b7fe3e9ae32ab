/*
 * Shows a full-screen detail page for one chemical element. The activity reads the element's
 * sequence number from its launching intent and, on first creation, adds a PlaceholderFragment
 * that carries the number in its arguments. The fragment looks the element up through ElementUtil
 * and fills one TextView per property. Unit-bearing values go through RegexUtil.formatUnit,
 * chemical formulas through formatFormula and the electron configuration through
 * formatElectronConfig2, while the remaining fields are shown as stored. Its return button
 * finishes the hosting activity.
 */
package com.obralio.chemistry.periodictable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralio.chemistry.periodictable.model.Element;
import com.obralio.chemistry.periodictable.model.ElementUtil;
import com.obralio.chemistry.periodictable.util.RegexUtil;

public class DetailActivity extends FragmentActivity {

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, as the framework requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏，并隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        Bundle bundle = getIntent().getExtras();
        // The key matches the extra IndexActivity puts when a row is tapped; 1 is used when the
        // extras carry no such key.
        int sequence = bundle.getInt("sequence", 1);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PlaceholderFragment.newInstance(sequence)).commit();
        }
    }

    /**
     * Builds the whole detail view once in onCreateView and keeps no state besides the return
     * button.
     */
    public static class PlaceholderFragment extends Fragment {

        private Button returnButton;

        /**
         * The number goes into the arguments bundle, not a field, because the framework restores
         * arguments when it recreates the fragment through its no-argument constructor.
         */
        public static PlaceholderFragment newInstance(int sequence) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("sequence", sequence);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without attaching, because the caller of onCreateView adds the view to the
            // container itself.
            View view = inflater.inflate(R.layout.fragment_detail, container, false);

            returnButton = (Button) view.findViewById(R.id.returnButton);
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the whole detail screen, not just the fragment, returning to whatever
                    // started it.
                    getActivity().finish();
                }
            });

            // Falls back to 1 when the arguments lack the key, matching the activity's default.
            int sequence = getArguments().getInt("sequence", 1);
            Element ele = ElementUtil.getElement(getActivity(), sequence);

            TextView sequenceText = (TextView) view.findViewById(R.id.sequenceText);
            // Shows the sequence stored in the loaded element rather than the requested number.
            sequenceText.setText(String.valueOf(ele.getSequence()));

            TextView symbolText = (TextView) view.findViewById(R.id.symbolText);
            symbolText.setText(ele.getSymbol());

            TextView enNameText = (TextView) view.findViewById(R.id.enNameText);
            enNameText.setText(ele.getEnName());

            TextView cnNameText = (TextView) view.findViewById(R.id.cnNameText);
            // Without a Chinese name the label is left as the layout defines it; with one, it
            // shows the name followed by its pinyin in parentheses.
            if (ele.getCnName() != null) {
                cnNameText.setText(ele.getCnName() + " (" + ele.getPinyin() + ")");
            }

            TextView findText = (TextView) view.findViewById(R.id.findText);
            findText.setText(ele.getFind());

            TextView sourceText = (TextView) view.findViewById(R.id.sourceText);
            sourceText.setText(ele.getSource());

            TextView usageText = (TextView) view.findViewById(R.id.usageText);
            usageText.setText(ele.getUsage());

            TextView claText = (TextView) view.findViewById(R.id.claText);
            claText.setText(ele.getCla());

            TextView colorText = (TextView) view.findViewById(R.id.colorText);
            colorText.setText(ele.getColor());

            TextView atomicWeightText = (TextView) view.findViewById(R.id.atomicWeightText);
            atomicWeightText.setText(ele.getAtomicWeight());

            TextView stateText = (TextView) view.findViewById(R.id.stateText);
            stateText.setText(ele.getState());

            TextView meltingPointText = (TextView) view.findViewById(R.id.meltingPointText);
            meltingPointText.setText(RegexUtil.formatUnit(ele.getMeltingPoint()));

            TextView boilingPointText = (TextView) view.findViewById(R.id.boilingPointText);
            boilingPointText.setText(RegexUtil.formatUnit(ele.getBoilingPoint()));

            TextView electronsText = (TextView) view.findViewById(R.id.electronsText);
            // The electron, proton and neutron counts go through Double and are cut to an int, so
            // a stored 6.0 shows as 6 rather than with a decimal part.
            electronsText.setText("" + Double.valueOf(ele.getElectrons()).intValue());

            TextView protonsText = (TextView) view.findViewById(R.id.protonsText);
            protonsText.setText("" + Double.valueOf(ele.getProtons()).intValue());

            TextView neutronsText = (TextView) view.findViewById(R.id.neutronsText);
            neutronsText.setText("" + Double.valueOf(ele.getNeutrons()).intValue());

            TextView electronShellsText = (TextView) view.findViewById(R.id.electronShellsText);
            electronShellsText.setText(ele.getElectronShells());

            TextView electronConfigText = (TextView) view.findViewById(R.id.electronConfigText);
            electronConfigText.setText(RegexUtil.formatElectronConfig2(ele.getElectronConfig()));

            TextView densityLabel = (TextView) view.findViewById(R.id.densityLabel);
            // Unlike the other labels, the density label text itself is passed through formatUnit,
            // so its resource string is formatted the same way as the values.
            densityLabel.setText(RegexUtil.formatUnit(getResources().getString(R.string.density)));
            TextView densityText = (TextView) view.findViewById(R.id.densityText);
            densityText.setText(RegexUtil.formatUnit(ele.getDensity()));

            TextView atomicVolumeText = (TextView) view.findViewById(R.id.atomicVolumeText);
            atomicVolumeText.setText(RegexUtil.formatUnit(ele.getAtomicVolume()));

            TextView hardnessText = (TextView) view.findViewById(R.id.hardnessText);
            // Hardness, like electronegativity and atomic radius, is set without any formatting.
            hardnessText.setText(ele.getHardness());

            TextView heatCapacityText = (TextView) view.findViewById(R.id.heatCapacityText);
            heatCapacityText.setText(RegexUtil.formatUnit(ele.getHeatCapacity()));

            TextView fusionHeatText = (TextView) view.findViewById(R.id.fusionHeatText);
            fusionHeatText.setText(RegexUtil.formatUnit(ele.getFusionHeat()));

            TextView atomHeatText = (TextView) view.findViewById(R.id.atomHeatText);
            atomHeatText.setText(RegexUtil.formatUnit(ele.getAtomHeat()));

            TextView vaporHeatText = (TextView) view.findViewById(R.id.vaporHeatText);
            vaporHeatText.setText(RegexUtil.formatUnit(ele.getVaporHeat()));

            TextView ioniEnergy1Text = (TextView) view.findViewById(R.id.ioniEnergy1Text);
            ioniEnergy1Text.setText(RegexUtil.formatUnit(ele.getIoniEnergy1()));

            TextView ioniEnergy2Text = (TextView) view.findViewById(R.id.ioniEnergy2Text);
            ioniEnergy2Text.setText(RegexUtil.formatUnit(ele.getIoniEnergy2()));

            TextView ioniEnergy3Text = (TextView) view.findViewById(R.id.ioniEnergy3Text);
            ioniEnergy3Text.setText(RegexUtil.formatUnit(ele.getIoniEnergy3()));

            TextView elecAffinityText = (TextView) view.findViewById(R.id.elecAffinityText);
            elecAffinityText.setText(RegexUtil.formatUnit(ele.getElecAffinity()));

            TextView elecNegText = (TextView) view.findViewById(R.id.elecNegText);
            elecNegText.setText(ele.getElecNeg());

            TextView polarVolumeText = (TextView) view.findViewById(R.id.polarVolumeText);
            polarVolumeText.setText(RegexUtil.formatUnit(ele.getPolarVolume()));

            TextView oxideText = (TextView) view.findViewById(R.id.oxideText);
            // Oxide, hydride and chloride are formulas, so they use formatFormula instead of
            // formatUnit.
            oxideText.setText(RegexUtil.formatFormula(ele.getOxide()));

            TextView hydrideText = (TextView) view.findViewById(R.id.hydrideText);
            hydrideText.setText(RegexUtil.formatFormula(ele.getHydride()));

            TextView chlorideText = (TextView) view.findViewById(R.id.chlorideText);
            chlorideText.setText(RegexUtil.formatFormula(ele.getChloride()));

            TextView atomicRadiusText = (TextView) view.findViewById(R.id.atomicRadiusText);
            atomicRadiusText.setText(ele.getAtomicRadius());

            TextView thermalConductText = (TextView) view.findViewById(R.id.thermalConductText);
            thermalConductText.setText(RegexUtil.formatUnit(ele.getThermalConduct()));

            TextView elecConductText = (TextView) view.findViewById(R.id.elecConductText);
            elecConductText.setText(RegexUtil.formatUnit(ele.getElecConduct()));

            return view;
        }
    }

}
