package app.viewmodel;

/** The extras an owner gives by default. */
public class DefaultExtras extends ViewModelExtras {
}
