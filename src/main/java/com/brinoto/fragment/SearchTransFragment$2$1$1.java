package com.brinoto.fragment;

class SearchTransFragment$2$1$1 implements Runnable {
    final SearchTransFragment$2$1 listener;

    SearchTransFragment$2$1$1(SearchTransFragment$2$1 listener){
        this.listener = listener;
    }
    @Override
                                            public void run() {
                                                // Runs on its own thread. Cancels only when the
                                                // contacts request exists and getRequest() is
                                                // non-null, so back before any search does nothing.
                                                if(listener.parent.fragment.contactsRequest!=null&& listener.parent.fragment.contactsRequest
                                                        .getRequest()!=null){
                                                    listener.parent.fragment.contactsRequest.cancel();
                                                }
                                            }
}
