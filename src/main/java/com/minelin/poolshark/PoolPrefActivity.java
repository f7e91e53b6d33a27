package com.minelin.poolshark;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

public class PoolPrefActivity extends PreferenceActivity  {

    
	
    /**
     * Enables the constraint checkbox only when the number of squares is not "4" and the maximum
     * selected is "1".
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
    	@Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.user_settings);
          
 		   final Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
 				
 				@Override
 				public boolean onPreferenceChange(Preference preference, Object newValue) {
 					//the constraint option is only enabled when the number of squares is not 4
 					//and the maximum number of selected squares is 1
 					String numSquareStr = newValue.toString();
 					ListPreference mMaxNumSquareSelected = (ListPreference) findPreference("prefMaxSelected");
 					String maxNumSquareSelectedStr = mMaxNumSquareSelected.getValue().toString();
 						   if((!numSquareStr.equals("4")) && (maxNumSquareSelectedStr.equals("1"))){
 							   //alright we gonna enable the checkbox option 
 							   getPreferenceScreen().findPreference("prefAddConstraint").setEnabled(true);
 						   }else {
 							   //otherwise the checkbox is disabled
 							   getPreferenceScreen().findPreference("prefAddConstraint").setEnabled(false);
 						   }
 						   
 					// Returning true lets the new value be saved.
 					return true;
 				}
 			};	
 			
 			
 			
 			final Preference.OnPreferenceChangeListener listener2 = new Preference.OnPreferenceChangeListener() {
 				
 				@Override
 				public boolean onPreferenceChange(Preference preference, Object newValue) {
 					//the constraint option is only enabled when the number of squares is not 4
 					//and the maximum number of selected squares is 1
 					String maxNumSquareStr = newValue.toString();
 					ListPreference mNumSquare = (ListPreference) findPreference("prefNumberSquares");
 							   if((!(mNumSquare.getValue().toString()).equals("4")) && (maxNumSquareStr.equals("1"))){
 							   //alright we gonna enable the checkbox option 
 							   getPreferenceScreen().findPreference("prefAddConstraint").setEnabled(true);
 						   }else {
 							   //otherwise the checkbox is disabled
 							   getPreferenceScreen().findPreference("prefAddConstraint").setEnabled(false);
 						   }
 						   
 					return true;
 				}
 			};
 			
 			
 			
 		   
 		   // Applies the rule once to the stored values, so the checkbox is correct before the
 		   // user changes anything.
 		   ListPreference mNumSquare = (ListPreference) findPreference("prefNumberSquares");
 		   ListPreference mMaxNumSquareSelected = (ListPreference) findPreference("prefMaxSelected");
 		   String numSquareStr = mNumSquare.getValue().toString();
 		   String maxNumSquareSelectedStr = mMaxNumSquareSelected.getValue().toString();
 		   mNumSquare.setOnPreferenceChangeListener(listener);
 		   mMaxNumSquareSelected.setOnPreferenceChangeListener(listener2);
 		   if((!numSquareStr.equals("4")) && (maxNumSquareSelectedStr.equals("1"))){
 			   //alright we gonna enable the checkbox option 
 			   getPreferenceScreen().findPreference("prefAddConstraint").setEnabled(true);
 		   }else {
 			   //otherwise the checkbox is disabled
 			   getPreferenceScreen().findPreference("prefAddConstraint").setEnabled(false);
 		   }
        }
    }

    
    
  
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment takes over the whole content area.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
		
		
    }

}
