package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

    /**
     * Delete request sent as a POST to "interest/delete". The caller adds the "interests"
     * parameter and starts the load.
     */
    class ProfileInterestFragment$2$2
            extends SimpleRequest
    {
        ProfileInterestFragment$2$2(ProfileInterestFragment$2 listener, Context p1, LoaderManager p2, AbstractApiCallbacks arg4)
        {
            super(p1, p2, arg4);
            owner = listener;
        }

        @Override
        public HttpMethod getMethod()
        {
            return HttpMethod.POST;
        }

        @Override
        protected String getPath()
        {
            return "interest/delete";
        }

        final ProfileInterestFragment$2 owner;
    }
