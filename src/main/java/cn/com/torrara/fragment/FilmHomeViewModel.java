/*
 * Empty ViewModel with no state; FilmHomeFragment obtains it but reads nothing.
 */
package cn.com.torrara.fragment;

import androidx.lifecycle.ViewModel;

public class FilmHomeViewModel extends ViewModel {
}
