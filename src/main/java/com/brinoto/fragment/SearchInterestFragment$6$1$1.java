package com.brinoto.fragment;

class SearchInterestFragment$6$1$1 implements Runnable {
    final SearchInterestFragment$6$1 listener;

    SearchInterestFragment$6$1$1(SearchInterestFragment$6$1 listener){
        this.listener = listener;
    }
    @Override
                                            public void run() {
                                                // Runs on its own thread. Cancels only when a search
                                                // request exists and getRequest() is non-null, so
                                                // back before any search does nothing.
                                                if(listener.parent.fragment.interestRequest!=null&& listener.parent.fragment.interestRequest
                                                        .getRequest()!=null){
                                                    listener.parent.fragment.interestRequest.cancel();
                                                }
                                            }
}
