/*
 * Shows the contact list with a pop-up menu toggled from the title bar's right button, and reloads
 * the contacts each time the fragment resumes. initContact binds the layout and builds the menu
 * once when the view is created. onResume calls refreshData, which runs the layout's default
 * initialization.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.helper.Menu;

public class ContactFragment extends BaseFragment {

    private ContactLayout mContactLayout;
    private Menu mMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        initContact(rootView);
        return rootView;
    }

    private void initContact(View v) {

            mContactLayout = (ContactLayout) v.findViewById(R.id.contact_layout);

            // The menu is anchored to the title bar; the final argument selects the contact
            // menu type.
            mMenu = new Menu(getActivity(), mContactLayout.getTitleBar(), Menu.MENU_TYPE_CONTACT);
            mContactLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the right button hides the menu if it is showing, or shows it
                    // otherwise.
                    if (mMenu.isShowing())
                    {
                        mMenu.hide();
                    }
                    else
                    {
                        mMenu.show();
                    }
                }
            });
    }

    private void refreshData(){
        mContactLayout.initDefault();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so mContactLayout is
        // already bound when it is initialized.
        refreshData();
    }
}
