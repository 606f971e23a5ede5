package com.dravitro.famspo.dollyrun.airpang.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.famspo.dollyrun.airpang.R;

/**
 * Fragment that only inflates fragment_count and keeps the view in m_fragView.
 */
public class Fragment_Count extends Fragment
{
    public View m_fragView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view.
        m_fragView = inflater.inflate(R.layout.fragment_count, container, false);

        return m_fragView; // gui 를 위한 새로운 view를 생성한다 (xml 의 원하는 ui를 set, get 해서)
    }
}
