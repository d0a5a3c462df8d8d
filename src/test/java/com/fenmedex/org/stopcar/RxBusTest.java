package com.fenmedex.org.stopcar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RxBusTest {

    @Test
    public void deliversPostsOfTheSubscribedTypeUntilUnsubscribed() {
        final List<List> received = new ArrayList<>();
        Subscription subscription = RxBus.getDefault().toObservable(List.class)
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List list) {
                        received.add(list);
                    }
                });
        List<String> plates = Arrays.asList("A12345");
        RxBus.getDefault().post(plates);
        RxBus.getDefault().post("not a list");
        subscription.unsubscribe();
        RxBus.getDefault().post(new ArrayList<String>());

        assertEquals(1, received.size());
        assertEquals(plates, received.get(0));
    }
}
