/*
 * An empty ViewModel that FilmPackageFragment obtains through ViewModelProvider.
 */
package cn.com.torrara.fragment;

import androidx.lifecycle.ViewModel;

public class FilmPackageViewModel extends ViewModel {
}
